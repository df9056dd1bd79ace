/*
 * Stores the tracker's device identity, registration details, current status, traffic counters and
 * settings in one SharedPreferences instance that the caller supplies, with one key per value.
 * Every save method commits through an editor with apply(), so later reads on the same instance
 * see the new value at once while the disk write happens in the background. Read methods supply a
 * fixed value or a Config constant when their key is absent. saveSettingsData and readSettingsData
 * map a SettingsData object onto the same keys the single-field methods use, so a value written
 * either way is seen by both. The add methods grow counters by reading the stored total and
 * writing back the sum.
 */
package uz.uzgps.android.tracker.connection;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.gson.Gson;

import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.api.DeviceSerial;
import uz.uzgps.android.tracker.api.NewUserData;
import uz.uzgps.android.tracker.api.SettingsData;
import uz.uzgps.android.tracker.api.SosPhoneNumbers;
import uz.uzgps.android.tracker.common.Config;
import uz.uzgps.android.tracker.statuselement.StatusElement;

public class SessionManager {

    /**
     * Not used inside this class; the constructor receives a SharedPreferences that is already
     * open.
     */
    public static final String PREF_NAME = "AndroidSharedPref";
    /**
     * These key strings are the names on disk. Renaming one orphans any value already saved under
     * the old name, and its reader then falls back to its default.
     */
    private static final String KEY_DEVICE_ID = "device_id";
    /**
     * saveDeviceSerial and saveNewUser both write this key, so whichever runs last decides the
     * serial that readDeviceSerial, readNewUser and getDeviceSerial return.
     */
    private static final String KEY_DEVICE_SERIAL = "device_serial";
    /**
     * Public, so code outside this class can address this entry directly.
     */
    public static final String KEY_SERIAL_STATUS = "serial_status";
    private static final String KEY_STATUS_ID = "status_id";
    private static final String KEY_STATUS_COLOR = "status_color";
    private static final String KEY_STATUS_CAPTION = "status_caption";
    private static final String KEY_SEND_TRACK_COUNT = "send_track_count";
    private static final String KEY_SEND_TRACK_CONNECTION_TIME = "send_track_connection_time";
    private static final String KEY_SEND_TRACK_TRAFFIC_OUT = "send_track_traffic_out";
    private static final String KEY_SEND_TRACK_TRAFFIC_IN = "send_track_traffic_in";

    private static final String KEY_USE_PASSWORD = "use_password";
    /**
     * Holds the password as an int, through savePassword and readPassword.
     */
    private static final String KEY_USER_PASSWORD = "user_new_pass";
    private static final String KEY_SETTINGS_UPDATED_TIME = "settings_update_time";
    /**
     * Written only by saveSettingsData; no single-field setter exists for it.
     */
    private static final String KEY_SETTING_UPDATE_TIME_OUT = "key_setting_update_time_out";
    private static final String KEY_GPS_TIME = "gps_time_value";
    private static final String KEY_GPS_DISTANCE = "gps_distance_value";
    private static final String KEY_GPS_ANGLE = "gps_angle_value";
    private static final String KEY_GPS_ACCURACY = "gps_accuracy_value";
    private static final String KEY_RECORD_COUNT = "gps_record_count";
    private static final String KEY_RECORD_INTERVAL = "gps_record_interval_value";
    private static final String KEY_RECORD_USE_3G = "use_3g_button";
    private static final String KEY_RECORD_USE_WIFI = "use_wifi_button";
    private static final String KEY_MAP_TAIL_LENGTH = "map_tail_lenght_value";
    private static final String KEY_MAP_TYPE = "map_type";
    /**
     * The server address and port are written only by saveSettingsData, and their readers fall
     * back to Config.SOCKET_IP and Config.SOCKET_PORT.
     */
    private static final String KEY_SERVER_IP = "key_server_ip";
    private static final String KEY_SERVER_PORT = "key_server_port";

    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_PHONE = "user_phone";

    /**
     * Seven SOS slots, written both by saveSosPhoneNumber and by saveSettingsData.
     */
    private static final String KEY_PHONE_NUMBER1 = "new_phone_number1";
    private static final String KEY_PHONE_NUMBER2 = "new_phone_number2";
    private static final String KEY_PHONE_NUMBER3 = "new_phone_number3";
    private static final String KEY_PHONE_NUMBER4 = "new_phone_number4";
    private static final String KEY_PHONE_NUMBER5 = "new_phone_number5";
    private static final String KEY_PHONE_NUMBER6 = "new_phone_number6";
    private static final String KEY_PHONE_NUMBER7 = "new_phone_number7";
    /**
     * saveSettingsData always resets this to 1, and readSosPhoneNumber returns 1 when it is
     * absent.
     */
    private static final String KEY_DEFAULT_NUMBER_ID = "default_sos_number_id";
    private static final String KEY_BUTTON_STATUS = "button_status";
    /**
     * Filled from SettingsData.getHideIcon and read back by readIconState.
     */
    private static final String KEY_STATE_ICON = "key_state_icon";

    /**
     * The only state of this class; every method reads or writes through it.
     */
    private SharedPreferences pref;

    /**
     * No null check is made here, and every method dereferences pref.
     */
    public SessionManager(SharedPreferences prefer) {
        this.pref = prefer;
    }

    /**
     * Returns an empty string when no serial has been saved.
     */
    public String readDeviceSerial() {
        return pref.getString(KEY_DEVICE_SERIAL, "");
    }

    /**
     * The write happens only when the object is non-null, its serial is non-empty and its id is
     * non-null. Otherwise nothing changes and the earlier id and serial stay. The id and serial go
     * in one editor, so they are applied together.
     */
    public void saveDeviceSerial(DeviceSerial deviceSerial) {
        if (deviceSerial != null) {
            if (deviceSerial.getSerial() != null && deviceSerial.getSerial().length() > 0) {
                if (deviceSerial.getId() != null)
                    pref.edit().putLong(KEY_DEVICE_ID, deviceSerial.getId()).putString(KEY_DEVICE_SERIAL, deviceSerial.getSerial()).apply();
            }
        }
    }

    /**
     * Always returns a new object. When the keys are absent the id is 0 and the serial is null,
     * unlike readDeviceSerial, which gives an empty string.
     */
    public DeviceSerial readDeviceSerialObject() {
        DeviceSerial deviceSerial = new DeviceSerial();
        deviceSerial.setId(pref.getLong(KEY_DEVICE_ID, 0));
        deviceSerial.setSerial(pref.getString(KEY_DEVICE_SERIAL, null));
        return deviceSerial;
    }

    /**
     * Also overwrites the device serial. A null field passed to putString removes its key, so the
     * matching read then yields "".
     */
    public void saveNewUser(NewUserData user) {
        if (user != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(KEY_USER_NAME, user.getName());
            editor.putString(KEY_USER_EMAIL, user.getEmail());
            editor.putString(KEY_USER_PHONE, user.getPhone());
            editor.putString(KEY_DEVICE_SERIAL, user.getSerial());
            editor.apply();
        }
    }

    /**
     * Each field reads as "" when its key is missing.
     */
    public NewUserData readNewUser() {
        NewUserData user = new NewUserData();
        user.setName(pref.getString(KEY_USER_NAME, ""));
        user.setEmail(pref.getString(KEY_USER_EMAIL, ""));
        user.setPhone(pref.getString(KEY_USER_PHONE, ""));
        user.setSerial(pref.getString(KEY_DEVICE_SERIAL, ""));
        return user;
    }

    /**
     * A null status is ignored, and the stored value stays.
     */
    public void saveSerialStatus(String status) {
        if (status != null) {
            pref.edit().putString(KEY_SERIAL_STATUS, status).apply();
        }
    }

    /**
     * Null until a status has been saved.
     */
    public String readSerialStatus() {
        return pref.getString(KEY_SERIAL_STATUS, null);
    }

    /**
     * True only when the stored text equals Config.SERIAL_STATUS_USED. A missing value or any
     * other text gives false.
     */
    public boolean isSerialUsed() {
        String status = pref.getString(KEY_SERIAL_STATUS, null);
        if (status != null && status.equals(Config.SERIAL_STATUS_USED))
            return true;
        return false;
    }

    /**
     * The id, caption and color are applied in one batch, so readStatus sees a matching set.
     */
    public void saveStatus(StatusElement status) {
        if (status != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(KEY_STATUS_ID, status.getId());
            editor.putString(KEY_STATUS_CAPTION, status.getCaption());
            editor.putInt(KEY_STATUS_COLOR, status.getColor());
            editor.apply();
        }
    }

    /**
     * When no status id is stored, the id reads as 0, so predefined entry 0 is shown.
     */
    public StatusElement readStatus(Resources res) {
        StatusElement status = new StatusElement();
        // Falls back to Config.SELECTED_STATUS_ID when nothing is stored.
        status.setId(pref.getLong(KEY_STATUS_ID, Config.SELECTED_STATUS_ID));
        // ids 0..3 are predefined statuses taken from resources; others use the stored caption and color
        if (status.getId() != null && status.getId() < 4 && status.getId() >= 0) {
            String[] selectCaption = res.getStringArray(R.array.status_name);
            int[] selectColor = res.getIntArray(R.array.color_value);
            // The array lengths are checked as well, so an id in range but past the end of a short
            // resource array does not throw. For example, id 3 with a three-entry name array gets
            // the caption "".
            if (status.getId() < selectCaption.length) {
                status.setCaption(selectCaption[status.getId().intValue()]);
            } else {
                status.setCaption("");
            }
            // When the color array is too short, the color falls back to
            // Config.SELECTED_STATUS_COLOR.
            if (status.getId() < selectColor.length) {
                status.setColor(selectColor[status.getId().intValue()]);
            } else {
                status.setColor(Config.SELECTED_STATUS_COLOR);
            }


        } else {
            // For ids outside 0..3 the caption and color cached by saveStatus are used, with ""
            // and Config.SELECTED_STATUS_COLOR when they are missing.
            status.setCaption(pref.getString(KEY_STATUS_CAPTION, ""));
            status.setColor(pref.getInt(KEY_STATUS_COLOR, Config.SELECTED_STATUS_COLOR));
        }
        return status;
    }

    /**
     * Overwrites the stored value rather than adding to it.
     */
    public void saveSendTrackConnectionTime(Long ts) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(KEY_SEND_TRACK_CONNECTION_TIME, ts);
        editor.apply();
    }

    /**
     * Returns Config.SEND_TRACK_CONNECTION_TIME when the value has never been saved.
     */
    public long readSendTrackConnectionTime() {
        return pref.getLong(KEY_SEND_TRACK_CONNECTION_TIME, Config.SEND_TRACK_CONNECTION_TIME);
    }

    public void saveSendTrackCount(long count) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(KEY_SEND_TRACK_COUNT, count);
        editor.apply();
    }

    public long readSendTrackCount() {
        return pref.getLong(KEY_SEND_TRACK_COUNT, 0);
    }

    /**
     * Zero and negative counts are ignored, so this can only grow the total. For example, a stored
     * 10 plus 5 becomes 15, while adding 0 or -3 leaves 10.
     */
    public void addSendTrackCount(long count) {
        if (count > 0) {
            long total = readSendTrackCount();
            total += count;
            saveSendTrackCount(total);
        }
    }

    public void saveSendTrackTrafficOut(long traffic) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(KEY_SEND_TRACK_TRAFFIC_OUT, traffic);
        editor.apply();
    }

    /**
     * Returns Config.SEND_TRACK_TRAFFIC_OUT until the first save, so the first add builds on that
     * value.
     */
    public long readSendTrackTrafficOut() {
        return pref.getLong(KEY_SEND_TRACK_TRAFFIC_OUT, Config.SEND_TRACK_TRAFFIC_OUT);
    }

    /**
     * Works like addSendTrackCount but on outgoing traffic. A stored 1000 plus 250 becomes 1250,
     * and non-positive amounts are skipped.
     */
    public void addSendTrackTrafficOut(long traffic) {
        if (traffic > 0) {
            long total = readSendTrackTrafficOut();
            total += traffic;
            saveSendTrackTrafficOut(total);
        }
    }

    public void saveSendTrackTrafficIn(long traffic) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(KEY_SEND_TRACK_TRAFFIC_IN, traffic);
        editor.apply();
    }

    public long readSendTrackTrafficIn() {
        return pref.getLong(KEY_SEND_TRACK_TRAFFIC_IN, Config.SEND_TRACK_TRAFFIC_IN);
    }

    /**
     * The same accumulate rule as addSendTrackTrafficOut, applied to incoming traffic with
     * Config.SEND_TRACK_TRAFFIC_IN as the starting base.
     */
    public void addSendTrackTrafficIn(long traffic) {
        if (traffic > 0) {
            long total = readSendTrackTrafficIn();
            total += traffic;
            saveSendTrackTrafficIn(total);
        }
    }

    public void saveUsePassword(boolean use) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_USE_PASSWORD, use);
        editor.apply();
    }

    public boolean readUsePassword() {
        return pref.getBoolean(KEY_USE_PASSWORD, Config.SELECTED_USE_PASSWORD);
    }

    /**
     * The value is unboxed into an int for storage.
     */
    public void savePassword(Integer pass) {
        pref.edit().putInt(KEY_USER_PASSWORD, pass).apply();
    }

    public int readPassword() {
        return pref.getInt(KEY_USER_PASSWORD, Config.SELECTED_PASSWORD);
    }

    /**
     * A null time is ignored, and the earlier timestamp stays.
     */
    public void saveSettingsUpdateTime(Long time) {
        if (time != null)
            pref.edit().putLong(KEY_SETTINGS_UPDATED_TIME, time).apply();
    }

    /**
     * Returns a boxed Long that is 0 when the timestamp has never been stored.
     */
    public Long readSettingsUpdatedTime() {
        return pref.getLong(KEY_SETTINGS_UPDATED_TIME, 0);
    }

    /**
     * This is the stored timeout, not the timestamp, and defaults to
     * Config.DEFAULT_SETTINGS_UPDATED_TIME.
     */
    public int readSettingTimeOut() {
        return pref.getInt(KEY_SETTING_UPDATE_TIME_OUT, Config.DEFAULT_SETTINGS_UPDATED_TIME);
    }

    /**
     * The GPS setters below share their keys with saveSettingsData, so a later settings sync
     * overwrites values set here.
     */
    public void saveGpsTime(int time) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_GPS_TIME, time);
        editor.apply();
    }

    public int readGpsTime() {
        return pref.getInt(KEY_GPS_TIME, Config.SETTINGS_GPS_TIME);
    }

    public void saveGpsDistance(int dist) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_GPS_DISTANCE, dist);
        editor.apply();
    }

    public int readGpsDistance() {
        return pref.getInt(KEY_GPS_DISTANCE, Config.SETTINGS_GPS_DISTANCE);
    }

    public void saveGpsAngle(int angle) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_GPS_ANGLE, angle);
        editor.apply();
    }

    public int readGpsAngle() {
        return pref.getInt(KEY_GPS_ANGLE, Config.SETTINGS_GPS_ANGLE);
    }

    public void saveGpsAccuracy(int acc) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_GPS_ACCURACY, acc);
        editor.apply();
    }

    public int readGpsAccuracy() {
        return pref.getInt(KEY_GPS_ACCURACY, Config.SELECTED_GPS_ACCURACY);
    }

    public void saveGpsRecordCount(int count) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_RECORD_COUNT, count);
        editor.apply();
    }

    public int readGpsRecordCount() {
        return pref.getInt(KEY_RECORD_COUNT, Config.SELECTED_GPS_RECORD_COUNT);
    }

    /**
     * Stored as a long, unlike the int-valued GPS settings around it.
     */
    public void saveGpsRecordInterval(long interval) {
        pref.edit().putLong(KEY_RECORD_INTERVAL, interval).apply();
    }

    public long readGpsRecordInterval() {
        return pref.getLong(KEY_RECORD_INTERVAL, Config.SELECTED_GPS_RECORD_INTERVAL);
    }

    /**
     * Shares its key with saveSettingsData, which fills it from getShouldSend3G.
     */
    public void saveUse3g(boolean yesno) {
        pref.edit().putBoolean(KEY_RECORD_USE_3G, yesno).apply();
    }

    public boolean readUse3g() {
        return pref.getBoolean(KEY_RECORD_USE_3G, Config.SELECTED_USE_3G);
    }

    public void saveUseWiFi(boolean yesno) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_RECORD_USE_WIFI, yesno);
        editor.apply();
    }

    public boolean readUseWifi() {
        return pref.getBoolean(KEY_RECORD_USE_WIFI, Config.SELECTED_USE_WIFI);
    }

    /**
     * Shares its key with saveSettingsData, which fills it from getTrackLength.
     */
    public void saveMapTailLength(int length) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_MAP_TAIL_LENGTH, length);
        editor.apply();
    }

    public int readMapTailLength() {
        return pref.getInt(KEY_MAP_TAIL_LENGTH, Config.SELECTED_MAP_TAIL_LENGTH);
    }

    public void saveMapType(int type) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_MAP_TYPE, type);
        editor.apply();
    }

    public int readMapType() {
        return pref.getInt(KEY_MAP_TYPE, Config.SELECTED_MAP_TYPE);
    }

    /**
     * Writes all seven slots and the default id in one batch. A null slot removes its key, so it
     * reads back as "".
     */
    public void saveSosPhoneNumber(SosPhoneNumbers numbers) {
        if (numbers != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(KEY_PHONE_NUMBER1, numbers.getPhoneNumber1());
            editor.putString(KEY_PHONE_NUMBER2, numbers.getPhoneNumber2());
            editor.putString(KEY_PHONE_NUMBER3, numbers.getPhoneNumber3());
            editor.putString(KEY_PHONE_NUMBER4, numbers.getPhoneNumber4());
            editor.putString(KEY_PHONE_NUMBER5, numbers.getPhoneNumber5());
            editor.putString(KEY_PHONE_NUMBER6, numbers.getPhoneNumber6());
            editor.putString(KEY_PHONE_NUMBER7, numbers.getPhoneNumber7());
            editor.putInt(KEY_DEFAULT_NUMBER_ID, numbers.getDefaultNumberId());
            editor.apply();
        }
    }


    /**
     * Always returns a new object. Empty slots read as "" and the default id reads as 1.
     */
    public SosPhoneNumbers readSosPhoneNumber() {
        SosPhoneNumbers number = new SosPhoneNumbers();
        number.setPhoneNumber1(pref.getString(KEY_PHONE_NUMBER1, ""));
        number.setPhoneNumber2(pref.getString(KEY_PHONE_NUMBER2, ""));
        number.setPhoneNumber3(pref.getString(KEY_PHONE_NUMBER3, ""));
        number.setPhoneNumber4(pref.getString(KEY_PHONE_NUMBER4, ""));
        number.setPhoneNumber5(pref.getString(KEY_PHONE_NUMBER5, ""));
        number.setPhoneNumber6(pref.getString(KEY_PHONE_NUMBER6, ""));
        number.setPhoneNumber7(pref.getString(KEY_PHONE_NUMBER7, ""));
        number.setDefaultNumberId(pref.getInt(KEY_DEFAULT_NUMBER_ID, 1));
        return number;
    }

    /**
     * A null argument writes nothing. The fields are gathered in one editor and applied at the
     * end, so readers see them all at once.
     */
    public void saveSettingsData(SettingsData data) {
        if (data != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(KEY_USE_PASSWORD, data.getHasPassword());
            // This goes through savePassword's own edit and apply, so the password is committed
            // apart from this batch and before it.
            savePassword(data.getPassword());
            editor.putInt(KEY_GPS_TIME, data.getLocationUpdateTime());
            editor.putInt(KEY_GPS_DISTANCE, data.getLocationUpdateDistance());
            editor.putInt(KEY_GPS_ANGLE, data.getLocationUpdateAngle());
            editor.putInt(KEY_GPS_ACCURACY, data.getLocationUpdateAccuracy());
            editor.putInt(KEY_RECORD_COUNT, data.getRecordLimit());
            editor.putLong(KEY_RECORD_INTERVAL, data.getRecordSendTime());
            editor.putBoolean(KEY_RECORD_USE_3G, data.getShouldSend3G());
            editor.putBoolean(KEY_RECORD_USE_WIFI, data.getShouldSendWiFi());
            editor.putInt(KEY_MAP_TAIL_LENGTH, data.getTrackLength());
            editor.putString(KEY_PHONE_NUMBER1, data.getSosNumber1());
            editor.putString(KEY_PHONE_NUMBER2, data.getSosNumber2());
            editor.putString(KEY_PHONE_NUMBER3, data.getSosNumber3());
            editor.putString(KEY_PHONE_NUMBER4, data.getSosNumber4());
            editor.putString(KEY_PHONE_NUMBER5, data.getSosNumber5());
            editor.putString(KEY_PHONE_NUMBER6, data.getSosNumber6());
            editor.putString(KEY_PHONE_NUMBER7, data.getSosNumber7());
            // Every settings save resets the default SOS slot to 1, whatever saveSosPhoneNumber
            // stored before.
            editor.putInt(KEY_DEFAULT_NUMBER_ID, 1);
            editor.putInt(KEY_MAP_TYPE, data.getMapType());
            // This uses the same key as saveSettingsUpdateTime, so readSettingsUpdatedTime returns
            // this timestamp.
            editor.putLong(KEY_SETTINGS_UPDATED_TIME, data.getSettingsTimestamp());
            // The update timeout, as opposed to the timestamp on the line above.
            // readSettingTimeOut returns it.
            editor.putInt(KEY_SETTING_UPDATE_TIME_OUT, data.getSettingsUpdateTime());
            editor.putInt(KEY_STATE_ICON, data.getHideIcon());
            editor.putString(KEY_SERVER_IP, data.getServerIp());
            editor.putInt(KEY_SERVER_PORT, data.getServerPort());

            editor.apply();
        }
    }

    /**
     * Each field comes from its own read method, so each field that is absent gets that method's
     * default rather than a value from SettingsData.
     */
    public SettingsData readSettingsData() {
        SettingsData data = new SettingsData();
        // The serial comes from the shared device-serial key, which saveDeviceSerial and
        // saveNewUser also write.
        data.setMobileSerial(readDeviceSerial());
        data.setHasPassword(readUsePassword());
        data.setPassword(readPassword());
        data.setLocationUpdateTime(readGpsTime());
        data.setLocationUpdateDistance(readGpsDistance());
        data.setLocationUpdateAngle(readGpsAngle());
        data.setLocationUpdateAccuracy(readGpsAccuracy());
        data.setRecordLimit(readGpsRecordCount());
        data.setRecordSendTime(readGpsRecordInterval());
        data.setShouldSend3G(readUse3g());
        data.setShouldSendWiFi(readUseWifi());
        data.setTrackLength(readMapTailLength());
        SosPhoneNumbers numbers = readSosPhoneNumber();
        if (numbers != null) {
            data.setSosNumber1(numbers.getPhoneNumber1());
            data.setSosNumber2(numbers.getPhoneNumber2());
            data.setSosNumber3(numbers.getPhoneNumber3());
            data.setSosNumber4(numbers.getPhoneNumber4());
            data.setSosNumber5(numbers.getPhoneNumber5());
            data.setSosNumber6(numbers.getPhoneNumber6());
            data.setSosNumber7(numbers.getPhoneNumber7());
        }
        // Sets the timeout value, read from the same key that saveSettingsData writes from
        // getSettingsUpdateTime.
        data.setSettingsUpdateTime(readSettingTimeOut());
        data.setHideIcon(readIconState());
        data.setServerIp(readServerIp());
        data.setServerPort(readServerPort());
        data.setMapType(readMapType());
        return data;
    }

    /**
     * Returns Config.SHOW_ICON until saveSettingsData has stored an icon state.
     */
    public int readIconState() {
        return pref.getInt(KEY_STATE_ICON, Config.SHOW_ICON);
    }

    /**
     * Parses the value stored under the device-serial key as JSON. Returns null when the key is
     * absent. A plain serial, as saveDeviceSerial stores it, is not JSON: it is read back with its
     * id as readDeviceSerialObject gives it.
     */
    public DeviceSerial getDeviceSerial() {
        DeviceSerial serial = null;
        try {
            String serialJson = getApiObject(KEY_DEVICE_SERIAL);
            Gson gson = new Gson();
            serial = gson.fromJson(serialJson, DeviceSerial.class);
        } catch (Exception e) {
            // Any exception from the parse, such as a JSON syntax error, falls back to the id and
            // serial stored as separate keys.
            serial = readDeviceSerialObject();
        }
        return serial;
    }

    /**
     * Reads the raw string under any key, or null when that key is absent.
     */
    public String getApiObject(String key) {
        return pref.getString(key, null);
    }

    /**
     * Falls back to Config.SOCKET_IP until a settings sync stores a server address.
     */
    public String readServerIp() {
        return pref.getString(KEY_SERVER_IP, Config.SOCKET_IP);
    }

    /**
     * Falls back to Config.SOCKET_PORT until a settings sync stores a port.
     */
    public int readServerPort() {
        return pref.getInt(KEY_SERVER_PORT, Config.SOCKET_PORT);
    }

}
