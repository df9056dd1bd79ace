/*
 * Retrofit interface for the tracker backend: each call posts to a path relative to the client's
 * base URL and yields a Call whose JSON body is wrapped in JsonApiGeneric.
 */
package uz.uzgps.android.tracker.api.service;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import uz.uzgps.android.tracker.api.DeviceSerial;
import uz.uzgps.android.tracker.api.SettingsData;
import uz.uzgps.android.tracker.api.basic.FirstDataSend;
import uz.uzgps.android.tracker.api.basic.MobileSerial;
import uz.uzgps.android.tracker.api.basic.VersionApi;
import uz.uzgps.android.tracker.api.jsons.JsonApiGeneric;

public interface ApiService {
    /**
     * Form-encoded calls send their argument as a single field named data, converted to text by
     * Retrofit.
     */
    @FormUrlEncoded
    @POST("mobile/register")
    Call<JsonApiGeneric<DeviceSerial>> mobileRegister(@Field("data") FirstDataSend firstDataSend);


    @FormUrlEncoded
    @POST("mobile/status")
    Call<JsonApiGeneric<MobileSerial>> mobileStatus(@Field("data") MobileSerial mobileSerial);

    @FormUrlEncoded
    @POST("mobile/settings")
    Call<JsonApiGeneric<SettingsData>> loadSettings(@Field("data") String settingsJson);

    @FormUrlEncoded
    @POST("mobile/settings/save")
    Call<JsonApiGeneric<SettingsData>> saveSettings(@Field("data") String settingsJson);

    /**
     * Posts with no body or form fields.
     */
    @POST("version")
    Call<JsonApiGeneric<VersionApi>> loadVersion();



}
