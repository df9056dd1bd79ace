package uz.uzgps.android.tracker.api.basic;

import com.google.gson.annotations.SerializedName;

/**
 * The phone's data sent once to register it.
 */
public class FirstDataSend extends BasicGson {

    @SerializedName("imei")
    private String imei;
    @SerializedName("sim")
    private String sim;
    @SerializedName("phoneTime")
    private Long phoneTime;
    @SerializedName("battery")
    private Integer battery;
    @SerializedName("gsm")
    private Integer gsm;
    @SerializedName("model")
    private String model;
    @SerializedName("os")
    private String os;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public void setPhoneTime(Long phoneTime) {
        this.phoneTime = phoneTime;
    }

    public void setBattery(Integer battery) {
        this.battery = battery;
    }

    public void setGsm(Integer gsm) {
        this.gsm = gsm;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
