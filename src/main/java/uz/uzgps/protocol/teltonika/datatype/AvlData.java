/*
 * Holds one AVL record as a timestamp, a priority and two owned parts, a GPS element and an IO
 * element, and serializes them in that order. Most accessors simply forward to the current GPS or
 * IO element, so the record acts as a flat view over both. The elements are created with the
 * record and can be swapped through their setters; forwarding calls always act on whichever
 * element is set at the time of the call.
 */
package uz.uzgps.protocol.teltonika.datatype;

import uz.uzgps.protocol.teltonika.converter.Converters;

/**
 * AVL Data record of the Teltonika data sending protocol:
 * timestamp, priority, GPS element and IO element.
 */
public class AvlData {

	/**
	 * Priority codes 0 to 3; setPriority accepts any byte and does not check it against these.
	 */
	public static final byte LOW_PRIORITY = 0;
	public static final byte HIGH_PRIORITY = 1;
	public static final byte PANIC_PRIORITY = 2;
	public static final byte SECURITY_PRIORITY = 3;

	private long timestamp;
	private byte priority = LOW_PRIORITY;
	/**
	 * Created eagerly so the forwarding getters and setters work on a new record; replacing an
	 * element with setGpsElement or setIoElement drops any values set earlier through the
	 * forwarders.
	 */
	private GpsElement gpsElement = new GpsElement();
	private IOElement ioElement = new IOElement();

	public AvlData() {
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public byte getPriority() {
		return priority;
	}

	public void setPriority(byte priority) {
		this.priority = priority;
	}

	public GpsElement getGpsElement() {
		return gpsElement;
	}

	public void setGpsElement(GpsElement gpsElement) {
		this.gpsElement = gpsElement;
	}

	public IOElement getIoElement() {
		return ioElement;
	}

	public void setIoElement(IOElement ioElement) {
		this.ioElement = ioElement;
	}

	public int getLongitude() {
		return gpsElement.getLongitude();
	}

	public void setLongitude(int longitude) {
		gpsElement.setLongitude(longitude);
	}

	public int getLatitude() {
		return gpsElement.getLatitude();
	}

	public void setLatitude(int latitude) {
		gpsElement.setLatitude(latitude);
	}

	public double getLongitudeDouble() {
		return gpsElement.getLongitudeDouble();
	}

	/**
	 * Sets the degree value and, through the GPS element, its scaled integer form, which is the
	 * form that gets serialized.
	 */
	public void setLongitudeDouble(double longitudeDouble) {
		gpsElement.setLongitudeDouble(longitudeDouble);
	}

	public double getLatitudeDouble() {
		return gpsElement.getLatitudeDouble();
	}

	public void setLatitudeDouble(double latitudeDouble) {
		gpsElement.setLatitudeDouble(latitudeDouble);
	}

	public short getAltitude() {
		return gpsElement.getAltitude();
	}

	public void setAltitude(short altitude) {
		gpsElement.setAltitude(altitude);
	}

	public short getAngle() {
		return gpsElement.getAngle();
	}

	public void setAngle(short angle) {
		gpsElement.setAngle(angle);
	}

	public byte getSatellites() {
		return gpsElement.getSatellites();
	}

	public void setSatellites(byte satellites) {
		gpsElement.setSatellites(satellites);
	}

	public short getSpeed() {
		return gpsElement.getSpeed();
	}

	public void setSpeed(short speed) {
		gpsElement.setSpeed(speed);
	}

	public byte getEventIoID() {
		return ioElement.getEventIoID();
	}


	public void setEventIoID(byte eventIoID) {
		ioElement.setEventIoID(eventIoID);
	}

	public byte getNOfTotalIo() {
		return ioElement.getNOfTotalIo();
	}

	public void setNOfTotalIo(byte nOfTotalIo) {
		ioElement.setNOfTotalIo(nOfTotalIo);
	}

	public byte getN1OfOneByteIo() {
		return ioElement.getN1OfOneByteIo();
	}

	public void setN1OfOneByteIo(byte n1OfOneByteIo) {
		ioElement.setN1OfOneByteIo(n1OfOneByteIo);
	}

	public byte getN2OfTwoBytesIo() {
		return ioElement.getN2OfTwoBytesIo();
	}

	public void setN2OfTwoBytesIo(byte n2OfTwoBytesIo) {
		ioElement.setN2OfTwoBytesIo(n2OfTwoBytesIo);
	}

	public byte getN4OfFourBytesIo() {
		return ioElement.getN4OfFourBytesIo();
	}

	public void setN4OfFourBytesIo(byte n4OfFourBytesIo) {
		ioElement.setN4OfFourBytesIo(n4OfFourBytesIo);
	}

	public byte getN8OfEightBytesIo() {
		return ioElement.getN8OfEightBytesIo();
	}

	public void setN8OfEightBytesIo(byte n8OfEightBytesIo) {
		ioElement.setN8OfEightBytesIo(n8OfEightBytesIo);
	}

	public Byte getN1Value(Byte paramNumber) {
		return ioElement.getN1Value(paramNumber);
	}

	/**
	 * The four setValue overloads are picked by the boxed type of value: setValue(id, (byte) 5)
	 * takes the Byte one, setValue(id, (short) 5) the Short one, setValue(id, 5) boxes to Integer
	 * and setValue(id, 5L) to Long; each goes to the IO element's matching overload.
	 */
	public void setValue(Byte paramNumber, Byte value) {
		ioElement.setValue(paramNumber, value);
	}

	public Short getN2Value(Byte paramNumber) {
		return ioElement.getN2Value(paramNumber);
	}

	public void setValue(Byte paramNumber, Short value) {
		ioElement.setValue(paramNumber, value);
	}

	public Integer getN4Value(Byte paramNumber) {
		return ioElement.getN4Value(paramNumber);
	}

	public void setValue(Byte paramNumber, Integer value) {
		ioElement.setValue(paramNumber, value);
	}

	public Long getN8Value(Byte paramNumber) {
		return ioElement.getN8Value(paramNumber);
	}

	public void setValue(Byte paramNumber, Long value) {
		ioElement.setValue(paramNumber, value);
	}

	@Override
	public String toString() {
		return "AvlData{" +
				"timestamp=" + timestamp +
				", priority=" + priority +
				", gpsElement=" + gpsElement +
				", ioElement=" + ioElement +
				'}';
	}

	/**
	 * Concatenates timestamp, priority, GPS bytes and IO bytes in this fixed order; each part
	 * comes from its own converter or toByteArray, so changing a field's type changes the record
	 * size.
	 */
	public byte[] toByteArray() {
		byte[] arrTimestamp = Converters.longToBytes(timestamp);
		byte[] arrPriority = Converters.byteToBytes(priority);
		byte[] arrGpsElement = gpsElement.toByteArray();
		byte[] arrIoElement = ioElement.toByteArray();

		byte[] result = Converters.addArrays(arrTimestamp,arrPriority);
		result = Converters.addArrays(result,arrGpsElement);
		result = Converters.addArrays(result,arrIoElement);
		return result;
	}
}
