package uz.uzgps.android.tracker.api;

import com.google.gson.annotations.SerializedName;

/**
 * The serial the API gives this phone on registration, with its id.
 */
public class DeviceSerial {

    @SerializedName("id")
    private Long id;
    @SerializedName("serial")
    private String serial;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    @Override
    public String toString() {
        return "DeviceSerial{" +
                "id=" + id +
                ", serial='" + serial + '\'' +
                '}';
    }
}
