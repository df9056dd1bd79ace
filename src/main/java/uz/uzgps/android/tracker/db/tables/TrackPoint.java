package uz.uzgps.android.tracker.db.tables;

/**
 * One stored location. A new point is pending: its status is "S" until the sender marks it
 * delivered with "D".
 */
public class TrackPoint {

    private Long id;
    private Integer longitude;
    private Integer latitude;
    private Double longitudeDouble;
    private Double latitudeDouble;
    private Double altitude;
    private Integer angle;
    private Integer satellites;
    private Integer speed;
    private Long time;
    private Integer priority;
    private Float accuracy;
    private Float bearing;
    private Integer odometer;
    private String status = "S";
    private Long regDate;
    private Long modDate;
    private Long expDate;
    private Integer ioBattery;
    private Integer ioSos;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getLongitude() {
        return longitude;
    }

    public void setLongitude(Integer longitude) {
        this.longitude = longitude;
    }

    public Integer getLatitude() {
        return latitude;
    }

    public void setLatitude(Integer latitude) {
        this.latitude = latitude;
    }

    public Double getLongitudeDouble() {
        return longitudeDouble;
    }

    public void setLongitudeDouble(Double longitudeDouble) {
        this.longitudeDouble = longitudeDouble;
    }

    public Double getLatitudeDouble() {
        return latitudeDouble;
    }

    public void setLatitudeDouble(Double latitudeDouble) {
        this.latitudeDouble = latitudeDouble;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Integer getAngle() {
        return angle;
    }

    public void setAngle(Integer angle) {
        this.angle = angle;
    }

    public Integer getSatellites() {
        return satellites;
    }

    public void setSatellites(Integer satellites) {
        this.satellites = satellites;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public Float getBearing() {
        return bearing;
    }

    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    public Integer getOdometer() {
        return odometer;
    }

    public void setOdometer(Integer odometer) {
        this.odometer = odometer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getRegDate() {
        return regDate;
    }

    public void setRegDate(Long regDate) {
        this.regDate = regDate;
    }

    public Long getModDate() {
        return modDate;
    }

    public void setModDate(Long modDate) {
        this.modDate = modDate;
    }

    public Long getExpDate() {
        return expDate;
    }

    public void setExpDate(Long expDate) {
        this.expDate = expDate;
    }

    public Integer getIoBattery() {
        return ioBattery;
    }

    public void setIoBattery(Integer ioBattery) {
        this.ioBattery = ioBattery;
    }

    public Integer getIoSos() {
        return ioSos;
    }

    public void setIoSos(Integer ioSos) {
        this.ioSos = ioSos;
    }
}
