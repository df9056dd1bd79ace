package uz.uzgps.android.tracker.api.jsons;

import com.google.gson.annotations.SerializedName;

import uz.uzgps.android.tracker.api.basic.ApiError;

/**
 * Shape of every API answer: an error part and the data.
 */
public class JsonApiGeneric<T> {

    @SerializedName("error")
    private ApiError apiError;
    @SerializedName("data")
    private T data;

    public ApiError getApiError() {
        return apiError;
    }

    public T getData() {
        return data;
    }
}
