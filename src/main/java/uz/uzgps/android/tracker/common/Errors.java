/*
 * Integer error codes grouped by range: 0 for success, 1 to 7 for HTTP and input-field failures,
 * 100 to 102 for caught exceptions, and 201 to 202 for protocol failures.
 */
package uz.uzgps.android.tracker.common;

public class Errors {
    public static final int ERR_SUCCESS = 0;
    public static final int ERR_HTTP_STATUS = 1;
    public static final int ERR_USER_DATA = 2;
    public static final int ERR_SERIAL = 3;
    public static final int ERR_USERNAME = 4;
    public static final int ERR_EMAIL = 5;
    public static final int ERR_PASSWORD = 6;
    public final static int ERR_PHONE = 7;


    public static final int ERR_EXCEPTION = 100;
    public static final int ERR_CLIENT_PROTOCOL_EXCEPTION = 101;
    public static final int ERR_IOEXCEPTION = 102;
    public static final int PROTOCOL_ERROR_CODE = 201;
    public static final int PROTOCOL_NEWUSER_REG_FAIL = 202;
}
