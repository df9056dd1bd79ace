package uz.uzgps.android.tracker.api;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings of one tracker as the API sends and receives them. Every value is boxed, so a
 * value the server left out stays null.
 */
public class SettingsData {

    @SerializedName("mobileSerial")
    private String mobileSerial;
    @SerializedName("hasPassword")
    private Boolean hasPassword;
    @SerializedName("password")
    private Integer password;
    @SerializedName("locationUpdateTime")
    private Integer locationUpdateTime;
    @SerializedName("locationUpdateDistance")
    private Integer locationUpdateDistance;
    @SerializedName("locationUpdateAngle")
    private Integer locationUpdateAngle;
    @SerializedName("locationUpdateAccuracy")
    private Integer locationUpdateAccuracy;
    @SerializedName("recordLimit")
    private Integer recordLimit;
    @SerializedName("recordSendTime")
    private Long recordSendTime;
    @SerializedName("shouldSend3G")
    private Boolean shouldSend3G;
    @SerializedName("shouldSendWiFi")
    private Boolean shouldSendWiFi;
    @SerializedName("trackLength")
    private Integer trackLength;
    @SerializedName("sosNumber1")
    private String sosNumber1;
    @SerializedName("sosNumber2")
    private String sosNumber2;
    @SerializedName("sosNumber3")
    private String sosNumber3;
    @SerializedName("sosNumber4")
    private String sosNumber4;
    @SerializedName("sosNumber5")
    private String sosNumber5;
    @SerializedName("sosNumber6")
    private String sosNumber6;
    @SerializedName("sosNumber7")
    private String sosNumber7;
    @SerializedName("mapType")
    private Integer mapType;
    @SerializedName("settingsTimestamp")
    private Long settingsTimestamp;
    @SerializedName("settingsUpdateTime")
    private Integer settingsUpdateTime;
    @SerializedName("hideIcon")
    private Integer hideIcon;
    @SerializedName("serverIp")
    private String serverIp;
    @SerializedName("serverPort")
    private Integer serverPort;

    public String getMobileSerial() {
        return mobileSerial;
    }

    public void setMobileSerial(String mobileSerial) {
        this.mobileSerial = mobileSerial;
    }

    public Boolean getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(Boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public Integer getPassword() {
        return password;
    }

    public void setPassword(Integer password) {
        this.password = password;
    }

    public Integer getLocationUpdateTime() {
        return locationUpdateTime;
    }

    public void setLocationUpdateTime(Integer locationUpdateTime) {
        this.locationUpdateTime = locationUpdateTime;
    }

    public Integer getLocationUpdateDistance() {
        return locationUpdateDistance;
    }

    public void setLocationUpdateDistance(Integer locationUpdateDistance) {
        this.locationUpdateDistance = locationUpdateDistance;
    }

    public Integer getLocationUpdateAngle() {
        return locationUpdateAngle;
    }

    public void setLocationUpdateAngle(Integer locationUpdateAngle) {
        this.locationUpdateAngle = locationUpdateAngle;
    }

    public Integer getLocationUpdateAccuracy() {
        return locationUpdateAccuracy;
    }

    public void setLocationUpdateAccuracy(Integer locationUpdateAccuracy) {
        this.locationUpdateAccuracy = locationUpdateAccuracy;
    }

    public Integer getRecordLimit() {
        return recordLimit;
    }

    public void setRecordLimit(Integer recordLimit) {
        this.recordLimit = recordLimit;
    }

    public Long getRecordSendTime() {
        return recordSendTime;
    }

    public void setRecordSendTime(Long recordSendTime) {
        this.recordSendTime = recordSendTime;
    }

    public Boolean getShouldSend3G() {
        return shouldSend3G;
    }

    public void setShouldSend3G(Boolean shouldSend3G) {
        this.shouldSend3G = shouldSend3G;
    }

    public Boolean getShouldSendWiFi() {
        return shouldSendWiFi;
    }

    public void setShouldSendWiFi(Boolean shouldSendWiFi) {
        this.shouldSendWiFi = shouldSendWiFi;
    }

    public Integer getTrackLength() {
        return trackLength;
    }

    public void setTrackLength(Integer trackLength) {
        this.trackLength = trackLength;
    }

    public String getSosNumber1() {
        return sosNumber1;
    }

    public void setSosNumber1(String sosNumber1) {
        this.sosNumber1 = sosNumber1;
    }

    public String getSosNumber2() {
        return sosNumber2;
    }

    public void setSosNumber2(String sosNumber2) {
        this.sosNumber2 = sosNumber2;
    }

    public String getSosNumber3() {
        return sosNumber3;
    }

    public void setSosNumber3(String sosNumber3) {
        this.sosNumber3 = sosNumber3;
    }

    public String getSosNumber4() {
        return sosNumber4;
    }

    public void setSosNumber4(String sosNumber4) {
        this.sosNumber4 = sosNumber4;
    }

    public String getSosNumber5() {
        return sosNumber5;
    }

    public void setSosNumber5(String sosNumber5) {
        this.sosNumber5 = sosNumber5;
    }

    public String getSosNumber6() {
        return sosNumber6;
    }

    public void setSosNumber6(String sosNumber6) {
        this.sosNumber6 = sosNumber6;
    }

    public String getSosNumber7() {
        return sosNumber7;
    }

    public void setSosNumber7(String sosNumber7) {
        this.sosNumber7 = sosNumber7;
    }

    public Integer getMapType() {
        return mapType;
    }

    public void setMapType(Integer mapType) {
        this.mapType = mapType;
    }

    public Long getSettingsTimestamp() {
        return settingsTimestamp;
    }

    public void setSettingsTimestamp(Long settingsTimestamp) {
        this.settingsTimestamp = settingsTimestamp;
    }

    public Integer getSettingsUpdateTime() {
        return settingsUpdateTime;
    }

    public void setSettingsUpdateTime(Integer settingsUpdateTime) {
        this.settingsUpdateTime = settingsUpdateTime;
    }

    public Integer getHideIcon() {
        return hideIcon;
    }

    public void setHideIcon(Integer hideIcon) {
        this.hideIcon = hideIcon;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public Integer getServerPort() {
        return serverPort;
    }

    public void setServerPort(Integer serverPort) {
        this.serverPort = serverPort;
    }

    /**
     * Built by hand like TrackerSettings.toJSON: a null value is left out, and a failure gives an
     * empty string.
     */
    public String toJSON() {
        JSONObject jsonObject = new JSONObject();
        String string = "";

        try {
            jsonObject.put("mobileSerial", mobileSerial);
            jsonObject.put("hasPassword", hasPassword);
            jsonObject.put("password", password);
            jsonObject.put("locationUpdateTime", locationUpdateTime);
            jsonObject.put("locationUpdateDistance", locationUpdateDistance);
            jsonObject.put("locationUpdateAngle", locationUpdateAngle);
            jsonObject.put("locationUpdateAccuracy", locationUpdateAccuracy);
            jsonObject.put("recordLimit", recordLimit);
            jsonObject.put("recordSendTime", recordSendTime);
            jsonObject.put("shouldSend3G", shouldSend3G);
            jsonObject.put("shouldSendWiFi", shouldSendWiFi);
            jsonObject.put("trackLength", trackLength);
            jsonObject.put("sosNumber1", sosNumber1);
            jsonObject.put("sosNumber2", sosNumber2);
            jsonObject.put("sosNumber3", sosNumber3);
            jsonObject.put("sosNumber4", sosNumber4);
            jsonObject.put("sosNumber5", sosNumber5);
            jsonObject.put("sosNumber6", sosNumber6);
            jsonObject.put("sosNumber7", sosNumber7);
            jsonObject.put("mapType", mapType);
            jsonObject.put("settingsTimestamp", settingsTimestamp);
            jsonObject.put("settingsUpdateTime", settingsUpdateTime);
            jsonObject.put("hideIcon", hideIcon);
            jsonObject.put("serverIp", serverIp);
            jsonObject.put("serverPort", serverPort);
            string = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return string;
    }

    @Override
    public String toString() {
        return "SettingsData" + toJSON();
    }
}
