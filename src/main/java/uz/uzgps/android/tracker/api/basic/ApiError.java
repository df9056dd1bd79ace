package uz.uzgps.android.tracker.api.basic;

import com.google.gson.annotations.SerializedName;

/**
 * The error part of every API answer; code 0 means success.
 */
public class ApiError {

    @SerializedName("code")
    private Integer code;
    @SerializedName("message")
    private String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
