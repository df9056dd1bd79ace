/*
 * Gives subclasses a toString that serializes the object's own fields to JSON through Gson.
 */
package uz.uzgps.android.tracker.api.basic;

import com.google.gson.Gson;

public class BasicGson {


    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);

    }

}
