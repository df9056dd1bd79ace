/*
 * Builds the IMEI message as a length prefix followed by the bytes of the IMEI string.
 */
package uz.uzgps.protocol.teltonika.datatype;

import uz.uzgps.protocol.teltonika.converter.Converters;

/**
 * IMEI message of the Teltonika data sending protocol:
 * IMEI length followed by the IMEI bytes.
 */
public class AvlImei {

	private String imei = "";
	private int imeiLength = 0;

	public AvlImei() {
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public int getImeiLength() {
		return imeiLength;
	}

	public void setImeiLength(int imeiLength) {
		this.imeiLength = imeiLength;
	}

	@Override
	public String toString() {
		return "AvlImei{" +
				"imei=" + imei +
				", imeiLength=" + imeiLength +
				'}';
	}

	public byte[] toByteArray() {
		byte[] arrImei = new byte[0];
		if (imei != null) {
			// The length is the character count while the bytes use the platform default charset;
			// the two agree for an all-digit IMEI.
			imeiLength = imei.length();
			arrImei = imei.getBytes();
		}else
			imeiLength = 0;


		byte[] result =			Converters.shortToBytes(imeiLength);
		// A null or empty IMEI writes only the length prefix, with value zero.
		if (imeiLength >0)
			result =			Converters.addArrays(result ,arrImei);
		return result;
	}
}
