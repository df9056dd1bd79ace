/*
 * Holds a GPS fix and serializes it as longitude, latitude, altitude, angle, satellites and speed.
 * Coordinates exist twice, as degrees and as integers scaled by PRECISION; the degree setters fill
 * both, and only the integers are written out.
 */
package uz.uzgps.protocol.teltonika.datatype;

import uz.uzgps.protocol.teltonika.converter.Converters;

/**
 * GPS Element of the Teltonika data sending protocol:
 * longitude, latitude, altitude, angle, satellites and speed.
 */
public class GpsElement {

	// Scale factor from degrees to the integer coordinate format
	private static final int PRECISION = 10000000;

	/**
	 * Scaled coordinates; these, not the degree fields, go into toByteArray.
	 */
	private int longitude = 0;
	private int latitude = 0;

	/**
	 * Degree values kept for reading; setLongitude and setLatitude with an int leave these
	 * unchanged.
	 */
	private double longitudeDouble = 0;
	private double latitudeDouble = 0;

	private short altitude = 0;
	private short angle = 0;
	/**
	 * A signed byte, so a count above 127 reads back negative.
	 */
	private byte satellites = 0;
	/**
	 * Altitude, angle and speed are shorts and are each written with shortToBytes.
	 */
	private short speed = 0;

	public GpsElement() {
	}

	/**
	 * Stores each argument as given; the integer and degree coordinates are not derived from each
	 * other, so the caller must pass matching pairs.
	 */
	public GpsElement(int longitude, int latitude, double longitudeDouble, double latitudeDouble, short altitude, short angle, byte satellites, short speed) {
		super();
		this.longitude = longitude;
		this.latitude = latitude;
		this.longitudeDouble = longitudeDouble;
		this.latitudeDouble = latitudeDouble;
		this.altitude = altitude;
		this.angle = angle;
		this.satellites = satellites;
		this.speed = speed;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public double getLongitudeDouble() {
		return longitudeDouble;
	}

	public void setLongitudeDouble(double longitudeDouble) {
		this.longitudeDouble = longitudeDouble;
		// Keeps the integer form in step, e.g. 12.5 degrees becomes 125000000.
		this.longitude = longLatFormat(longitudeDouble);
	}

	public double getLatitudeDouble() {
		return latitudeDouble;
	}

	public void setLatitudeDouble(double latitudeDouble) {
		this.latitudeDouble = latitudeDouble;
		this.latitude = longLatFormat(latitudeDouble);
	}

	public short getAltitude() {
		return altitude;
	}

	public void setAltitude(short altitude) {
		this.altitude = altitude;
	}

	public short getAngle() {
		return angle;
	}

	public void setAngle(short angle) {
		this.angle = angle;
	}

	public byte getSatellites() {
		return satellites;
	}

	public void setSatellites(byte satellites) {
		this.satellites = satellites;
	}

	public short getSpeed() {
		return speed;
	}

	public void setSpeed(short speed) {
		this.speed = speed;
	}

	private int longLatFormat(double longLatDouble) {
		// Degrees are scaled to integer units and truncated toward zero. For example, 69.2401234 *
		// 10000000 gives 692401234, and a western or southern -41.5 gives -415000000 in two's
		// complement. Values beyond about ±214.7 degrees saturate at the int limits.
		return (int)(longLatDouble * PRECISION);
	}

	@Override
	public String toString() {
		return "GpsElement{" +
				"longitude=" + longitude +
				", latitude=" + latitude +

				", longitudeDouble=" + longitudeDouble +
				", latitudeDouble=" + latitudeDouble +

				", altitude=" + altitude +
				", angle=" + angle +
				", satellites=" + satellites +
				", speed=" + speed +
				'}';
	}

	/**
	 * Latitude is converted first, but the joined order is longitude then latitude, followed by
	 * altitude, angle, satellites and speed; reordering the addArrays calls changes the wire
	 * layout.
	 */
	public byte[] toByteArray() {
		byte[] arrLatitude = Converters.intToBytes(latitude);
		byte[] arrLongitude = Converters.intToBytes(longitude);

		byte[] arrAltitude = Converters.shortToBytes(altitude);
		byte[] arrAngle = Converters.shortToBytes(angle);
		byte[] arrSatellites = Converters.byteToBytes(satellites);
		byte[] arrSpeed = Converters.shortToBytes(speed);

		byte[] result =  Converters.addArrays(arrLongitude,arrLatitude);
		result =			Converters.addArrays(result ,arrAltitude);
		result =			Converters.addArrays(result ,arrAngle);
		result =			Converters.addArrays(result ,arrSatellites);
		result =			Converters.addArrays(result ,arrSpeed);
		return result;
	}
}
