package uz.uzgps.android.tracker.api.basic;

import com.google.gson.annotations.SerializedName;

/**
 * The newest app version (as in Config.CURRENT_VERSION) and the API url to use.
 */
public class VersionApi extends BasicGson {

    @SerializedName("appVersion")
    private int appVersion;
    @SerializedName("url")
    private String url;

    public int getAppVersion() {
        return appVersion;
    }

    public String getUrl() {
        return url;
    }
}
