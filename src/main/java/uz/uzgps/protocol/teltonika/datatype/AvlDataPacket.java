package uz.uzgps.protocol.teltonika.datatype;

import uz.uzgps.protocol.teltonika.converter.Converters;

/**
 * AVL Data Packet of the Teltonika data sending protocol:
 * four zero bytes, data length, AVL data array and CRC.
 */
public class AvlDataPacket {
	private int dataLength = 0;
	private AvlDataArray data = null;
	private int crc = 0;


	public AvlDataPacket() {
	}

	public int getDataLength() {
		return dataLength;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public AvlDataArray getData() {
		return data;
	}

	public void setData(AvlDataArray data) {
		this.data = data;
	}

	public int getCrc() {
		return crc;
	}

	public void setCrc(int crc) {
		this.crc = crc;
	}

	@Override
	public String toString() {
		return "AvlDataPacket{" +
				"dataLength=" + dataLength +
				", data=" + data +
				", crc=" + crc +
				'}';
	}

	public byte[] toByteArray() {


		// setData must be called first; data starts as null and this line would throw
		// NullPointerException.
		byte[] arrData = data.toByteArray();
		// This local shadows the field. The length written is the real size of the serialized
		// array, and the dataLength field is left unchanged.
		int dataLength = arrData.length;

		byte[] arrFourZeros = Converters.intToBytes(0);
		byte[] arrDataLength =	Converters.intToBytes(dataLength);
		// CRC-16/IBM of the data array, from the codec id to the second record count.
		crc = crc16(arrData);
		byte[] arrCrc =		Converters.intToBytes(crc);


		byte[] result =			Converters.addArrays(arrFourZeros,arrDataLength);
		result =				Converters.addArrays(result ,arrData);
		result =				Converters.addArrays(result ,arrCrc);
		return result;
	}

	private static int crc16(byte[] bytes) {
		int crc = 0;
		for (byte b : bytes) {
			crc ^= b & 0xFF;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
			}
		}
		return crc;
	}
}
