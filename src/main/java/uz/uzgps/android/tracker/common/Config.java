/*
 * Holds compile-time constants shared across the tracker: server endpoints and socket target,
 * status codes and flags, default values for the settings screen, protocol defaults, version
 * numbers and activity request codes. Nothing is computed or stored at run time, and every member
 * is a public static final value that other classes read directly.
 */
package uz.uzgps.android.tracker.common;

public class Config {

    public final static String STARTUPATBOOT = "startupatboot";
    /**
     * A fully qualified class name kept as a plain string, so renaming or moving that service
     * class means updating this value by hand.
     */
    public final static String SERVICENAME = "uz.uzgps.android.tracker.service.GPSLoggerService";
    public final static String API_URL = "http://api.tracker.example:8081/api";
    /**
     * Only this path starts with a slash. The other API paths are fragments without one, and
     * API_URL itself has no trailing slash.
     */
    public final static String API_URL_VERSION = "/version";
    public final static String API_URL_MOBILE_REGISTER = "mobile/register";
    public final static String API_URL_MOBILE_STATUS = "mobile/status";
    public final static String API_URL_NEW_USER = "user/register";
    public final static String API_URL_GET_SETTING = "mobile/settings";
    public final static String API_URL_SAVE_SETTING = "mobile/settings/save";
    public final static String MY_API_URL = "http://192.168.1.15:8081/api";
    public final static String SOCKET_IP = "203.0.113.17";
    public static final int SOCKET_PORT = 4000;
    public static final int SERIAL_USED = 1;
    public static final int SHOW_ICON = 0;
    public static final int HIDE_ICON = 1;
    public static final int SERIAL_REGISTERED = 0;
    public final static String SERIAL_STATUS_REGISTERED = "A";
    public final static String SERIAL_STATUS_USED = "U";
    public final static String NEWUSER_STATUS_REGISTERED = "A";
    public final static String NEWUSER_STATUS_USED = "U";
    public static final int USER_STATUS_USED = 1;

    // settings update parameters
    public static final int SEND_TRACK_TRAFFIC_IN = 0;
    /**
     * All three track counters default to zero.
     */
    public static final int SEND_TRACK_TRAFFIC_OUT = 0;
    public static final int SEND_TRACK_CONNECTION_TIME = 0;
    public static final int DATABASE_MAX_ROW_COUNT = 200;

    // Settings Activity Parameters
    public static final boolean SELECTED_USE_3G = true;
    public static final boolean SELECTED_USE_WIFI = true;
    public static final int SELECTED_GPS_RECORD_COUNT = 1;
    public static final int SELECTED_GPS_ACCURACY = 2;
    public static final int SELECTED_MAP_TAIL_LENGTH = 5;
    public static final int SELECTED_MAP_TYPE = 0;
    public static final boolean SELECTED_BUTTON_STATUS = false;
    public static final int SELECTED_STATUS_ID = 0;
    /**
     * Packed ARGB colour int: the alpha byte 0xFF is fully opaque and the three zero colour bytes
     * give black.
     */
    public static final int SELECTED_STATUS_COLOR = 0xFF000000;
    public static final boolean SELECTED_USE_PASSWORD = true;
    /**
     * Negative, unlike DEFAULT_PASSWORD, so it can never equal a non-negative code.
     */
    public final static int SELECTED_PASSWORD = -1;
    public final static int DEFAULT_PASSWORD = 2345;

    public static final int SELECTED_GPS_RECORD_INTERVAL = 300;
    /**
     * Section identifiers 0 to 7 are all distinct, with NONE taking 0. A new section needs a
     * number that is not already used.
     */
    public static final int SELECTED_SECTION_ANGLE = 3;
    public static final int SELECTED_SECTION_DISTANCE = 2;
    public static final int SELECTED_SECTION_TIME = 1;
    public static final int SELECTED_SECTION_RECORD_COUNT = 4;
    public static final int SELECTED_SECTION_RECORD_INTERVAL = 5;
    public static final int SELECTED_SECTION_TAIL_LENGTH = 6;
    public static final int SELECTED_SECTION_ACCURACY = 7;
    public static final int SELECTED_SECTION_NONE = 0;
    public static final int SETTINGS_GPS_ANGLE = 0;
    public static final int SETTINGS_GPS_DISTANCE = 10;
    public static final int SETTINGS_GPS_TIME = 300;

    //protocol parameters
    public static final int PROTOCOL_DEVICE_ID = 0;                     // integer
    public static final String PROTOCOL_DEVICE_SERIAL = "";         //String
    public static final int PROTOCOL_DEFAULT_VERSION = 0;

    /**
     * The integer is the version string with the dots removed, so 1.0.18 gives 1018. The two
     * constants should be changed together.
     */
    public static final int CURRENT_VERSION = 1018;
    public static final String CURRENT_VERSION_STRING = "1.0.18";
    public static final int SPLASH_DISPLAY_LENGTH = 3000;
    /**
     * Request codes 1 to 9 are distinct, so results returned from different screens can be told
     * apart. A new code needs an unused value.
     */
    public static final int REQUEST_STARTER_ACTIVITY = 1;
    public static final int REQUEST_SPLASHSCREEN = 2;
    public static final int REQUEST_REGISTRATION = 3;
    public static final int REQUEST_MAIN_SCREEN = 4;
    public static final int REQUEST_SETTINGS = 5;
    public static final int REQUEST_STATISTICS_ACTIVITY = 6;
    public static final int REQUEST_STATUS_ACTIVITY = 7;
    public static final int REQUEST_STATUS_EDIT_ACTIVITY = 8;
    public static final int REQUEST_PHONE_EDIT_ACTIVITY = 9;

    public final static int ZOOM_OF_MAP = 16;
    public final static int SERIAL_PING_TIME = 10000;

    public final static int DEFAULT_SETTINGS_UPDATED_TIME = 30;

}
