package uz.uzgps.android.tracker.api.basic;

import com.google.gson.annotations.SerializedName;

/**
 * A serial with its status: "A" registered, "U" used.
 */
public class MobileSerial extends BasicGson {

    @SerializedName("serial")
    private String serial;
    @SerializedName("status")
    private String status;

    public MobileSerial(String serial) {
        this.serial = serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getStatus() {
        return status;
    }
}
