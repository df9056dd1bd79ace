/*
 * Wraps a Retrofit ApiService for the tracker's registration, serial status and settings calls,
 * each run synchronously on the calling thread. Before each of these calls, versionCheck asks the
 * server for a VersionApi until one reply is cached. If that reply carries a non-empty URL,
 * Retrofit's private base URL is overwritten through reflection and the service is recreated, so
 * later calls go to that address. Failures are absorbed: I/O errors, non-success replies and API
 * error codes end as a null or 0 result, or as a callback that is not called.
 */
package uz.uzgps.android.tracker.asynctask;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import uz.uzgps.android.tracker.api.DeviceSerial;
import uz.uzgps.android.tracker.api.SettingsData;
import uz.uzgps.android.tracker.api.TrackerSettings;
import uz.uzgps.android.tracker.api.basic.ApiError;
import uz.uzgps.android.tracker.api.basic.FirstDataSend;
import uz.uzgps.android.tracker.api.basic.MobileSerial;
import uz.uzgps.android.tracker.api.basic.VersionApi;
import uz.uzgps.android.tracker.api.jsons.JsonApiGeneric;
import uz.uzgps.android.tracker.api.service.ApiService;
import uz.uzgps.android.tracker.common.CallBack;
import uz.uzgps.android.tracker.common.Config;
import uz.uzgps.android.tracker.utils.interfaces.ICrashReport;

public class UzGpsHttpClient {

    /**
     * versionCheck replaces this after a URL change, and every request goes through the current
     * instance.
     */
    private ApiService service;
    private Retrofit retrofit;
    /**
     * Cached version reply; while it is null, each request tries loadVersion again.
     */
    private VersionApi versionApi;
    private ICrashReport crash;

    public UzGpsHttpClient(ApiService service, Retrofit retrofit, ICrashReport crash) {
        this.service = service;
        this.retrofit = retrofit;
        this.crash = crash;
        crash.log("UzGpsHttpClient created");
    }

    /**
     * If loadVersion fails, versionApi stays null and the check repeats on the next request. Once
     * a reply is cached, even one with an empty URL, no further check or switch happens. The slash
     * is appended because Retrofit resolves endpoint paths against a base URL that ends in '/'.
     */
    private void versionCheck() {
        crash.log("versionCheck:" + versionApi);
        if (versionApi == null) {
            versionApi = loadVersion();
            if (versionApi != null && versionApi.getUrl().length() > 0) {
                changeUrl(versionApi.getUrl() + "/");
                service = retrofit.create(ApiService.class);
            }
        }
    }

    /**
     * Returns null on an I/O error, a missing body or error object, or a non-zero API error code.
     * It always uses the current service, so before any URL change it queries the initial base URL.
     */
    public VersionApi loadVersion() {
        crash.log("UzGpsHttpClient:loadVersion");
        try {
            Call<JsonApiGeneric<VersionApi>> jsonApiVersionCall = service.loadVersion();
            Response<JsonApiGeneric<VersionApi>> jsonApiVersionResponse = jsonApiVersionCall.execute();
            JsonApiGeneric<VersionApi> jsonApiVersion = jsonApiVersionResponse.body();
            if (jsonApiVersion != null && jsonApiVersion.getApiError() != null && jsonApiVersion.getApiError().getCode() == 0) {
                return jsonApiVersion.getData();
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    /**
     * Returns the DeviceSerial only for HTTP 200 with API error code 0; any other outcome,
     * including an I/O error, yields null.
     */
    DeviceSerial firstDataSend(FirstDataSend firstData) {
        crash.log("UzGpsHttpClient:firstDataSend");
        versionCheck();
        DeviceSerial result = null;

        try {
            Call<JsonApiGeneric<DeviceSerial>> jsonApiCall = service.mobileRegister(firstData);
            Response<JsonApiGeneric<DeviceSerial>> jsonApiResponse = jsonApiCall.execute();
            if (jsonApiResponse.code() == 200) {
                JsonApiGeneric<DeviceSerial> jsonResponse = jsonApiResponse.body();
                if (jsonResponse != null && jsonResponse.getApiError() != null && jsonResponse.getApiError().getCode() == 0) {
                    result = jsonResponse.getData();
                    crash.log("UzGpsHttpClient:firstDataSend:" + result);
                }
            }
        } catch (IOException ignored) {
        }

        return result;
    }

    /**
     * Returns Config.SERIAL_USED only when the reply's status equals Config.SERIAL_STATUS_USED.
     * Every other case, including failures, returns 0, so 0 cannot tell an unused serial from an
     * error.
     */
    int mobileSerialStatus(MobileSerial serialModel) {
        crash.log("UzGpsHttpClient:mobileSerialStatus:");
        versionCheck();
        int result = 0;
        try {

            Call<JsonApiGeneric<MobileSerial>> jsonApiCall = service.mobileStatus(serialModel);
            Response<JsonApiGeneric<MobileSerial>> jsonApiResponse = jsonApiCall.execute();
            if (jsonApiResponse.code() == 200) {
                JsonApiGeneric<MobileSerial> jsonResponse = jsonApiResponse.body();
                if (jsonResponse != null && (jsonResponse.getApiError() != null && jsonResponse.getApiError().getCode() == 0)) {
                    if(jsonResponse.getData() != null && jsonResponse.getData().getStatus() != null)
                        if (jsonResponse.getData().getStatus().equals(Config.SERIAL_STATUS_USED)) {
                            result = Config.SERIAL_USED;
                        }

                }
            }
        } catch (IOException ignored) {
        }

        return result;
    }

    /**
     * Calls callBack with the server's SettingsData only when the API code is 0 and data is
     * present; otherwise the callback is not called, so callers must not wait for it. The HTTP
     * status is not checked here, but Retrofit gives a null body for a non-2xx reply, which ends
     * the call.
     */
    public void loadSettings(TrackerSettings settings, CallBack callBack) {
        crash.log("UzGpsHttpClient:firstDataSend:loadSettings");
        versionCheck();

        try {
            Call<JsonApiGeneric<SettingsData>> call = service.loadSettings(settings.toJSON());
            Response<JsonApiGeneric<SettingsData>> response = call.execute();
            JsonApiGeneric<SettingsData> generic = response.body();
            if (generic != null) {
                ApiError error = generic.getApiError();
                if (error != null) {
                    Integer code = error.getCode();
                    if (code == 0) {
                        SettingsData data = generic.getData();
                        if (data != null) {
                            callBack.call(data);
                            crash.log("UzGpsHttpClient:loadSettings:" + data);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the settings and passes the SettingsData returned by the server to callBack, under the
     * same conditions as loadSettings.
     */
    public void saveSettings(SettingsData settings, CallBack callBack) {
        crash.log("UzGpsHttpClient:saveSettings:" + settings);
        versionCheck();
        try {
            Call<JsonApiGeneric<SettingsData>> call = service.saveSettings(settings.toJSON());
            Response<JsonApiGeneric<SettingsData>> resp = call.execute();
            JsonApiGeneric<SettingsData> result = resp.body();
            if (result != null) {
                ApiError error = result.getApiError();
                if (error != null) {
                    Integer code = error.getCode();
                    if (code.equals(0)) {
                        SettingsData data = result.getData();
                        if (data != null) {
                            callBack.call(data);
                            crash.log("UzGpsHttpClient:saveSettings:" + data);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }








    /**
     * Sets Retrofit's private baseUrl field, so it depends on Retrofit having a field with that
     * name; if the field is missing or inaccessible, the error is printed and the URL stays
     * unchanged. The ApiService is then recreated by versionCheck.
     */
    private void changeUrl(String prefix) {
        crash.log("UzGpsHttpClient:changeUrl:");
        try {
            //Get the private variable baseUrl field
            Field field = Retrofit.class.getDeclaredField("baseUrl");
            field.setAccessible(true);
            //Parse the new URL
            HttpUrl newHttpUrl = HttpUrl.parse(prefix);
            //Set the URL we want
            field.set(retrofit, newHttpUrl);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
