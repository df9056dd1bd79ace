/*
 * Holds a device's mobile serial and a settings timestamp, mapped to JSON keys of the same names
 * for Gson. toJSON builds the same pair into a JSON string by hand with org.json, while toString
 * gives a readable debug form instead.
 */
package uz.uzgps.android.tracker.api;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerSettings {

    @SerializedName("mobileSerial")
    private String mobileSerial;
    @SerializedName("settingsTimestamp")
    private Long settingsTimestamp;

    public String getMobileSerial() {
        return mobileSerial;
    }

    public void setMobileSerial(String mobileSerial) {
        this.mobileSerial = mobileSerial;
    }


    public Long getSettingsTimestamp() {
        return settingsTimestamp;
    }

    public void setSettingsTimestamp(Long settingsTimestamp) {
        this.settingsTimestamp = settingsTimestamp;
    }

    /**
     * Builds the text with org.json, where a null field is left out of the object. On a
     * JSONException the empty string set first is returned.
     */
    public String toJSON () {
        JSONObject jsonObject = new JSONObject();
        String string = "";

        try {
            jsonObject.put("mobileSerial", this.getMobileSerial());
            jsonObject.put("settingsTimestamp", this.getSettingsTimestamp());
            string = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return string;
    }

    @Override
    public String toString() {
        return "TrackerGetSetting{" +
                "mobileSerial='" + mobileSerial + '\'' +
                ", settingsTimestamp=" + settingsTimestamp +
                '}';
    }
}
