/*
 * Registers the device with the backend on a background thread. doInBackground gathers IMEI, phone
 * number, battery, GSM signal and model from ILocalInfo, posts them through the HTTP client when
 * the network is up, and stores any returned serial in the session. onPostExecute then reports
 * success or failure to the registration activity. The outcome travels in the deviceSerial field,
 * not in the task's string result.
 */
package uz.uzgps.android.tracker.asynctask;

import android.os.AsyncTask;

import uz.uzgps.android.tracker.activity.RegistrationActivity;
import uz.uzgps.android.tracker.api.DeviceSerial;
import uz.uzgps.android.tracker.api.basic.FirstDataSend;
import uz.uzgps.android.tracker.connection.ILocalInfo;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.utils.interfaces.ICrashReport;
import uz.uzgps.android.tracker.utils.interfaces.IUtil;

public class RegistrationAsyncTask extends AsyncTask<String, String, String> {

    private RegistrationActivity activity;
    private UzGpsHttpClient client;
    private SessionManager sessionManager;
    /**
     * Stays null when offline or when the client returns nothing, which onPostExec treats as
     * failure.
     */
    private DeviceSerial deviceSerial;
    private ICrashReport crash;
    private IUtil util;
    private ILocalInfo localInfo;

    public RegistrationAsyncTask(RegistrationActivity activity, UzGpsHttpClient client, SessionManager sessionManager, ICrashReport crashReport, IUtil util, ILocalInfo localInfo) {
        this.activity = activity;
        deviceSerial = null;
        this.client = client;
        this.sessionManager = sessionManager;
        this.util = util;
        this.crash = crashReport;
        this.localInfo = localInfo;
    }


    @Override
    protected void onPreExecute() {
        crash.log("onPreExecute");
    }

    @Override
    protected String doInBackground(String... uri) {
        return sendFirstData();

    }

    /**
     * Always returns the empty string. When the network is inactive no request is made and the
     * activity is asked to show its snackbar with true.
     */
    public String sendFirstData() {
        FirstDataSend firstDataSend = new FirstDataSend();
        firstDataSend.setImei(localInfo.loadImei());
        firstDataSend.setSim(localInfo.loadPhoneNumber());
        firstDataSend.setPhoneTime(System.currentTimeMillis());
        firstDataSend.setBattery(localInfo.batteryLevel());
        firstDataSend.setGsm(localInfo.gsmSignalLevel());
        firstDataSend.setModel(localInfo.loadDeviceName());
        firstDataSend.setOs("Android");
        if (util.isNetworkActive()) {
            deviceSerial = client.firstDataSend(firstDataSend);
        } else {
            activity.showSnackBar(true);
        }

        if (deviceSerial != null) sessionManager.saveDeviceSerial(deviceSerial);
        crash.log("send sendFirstData");
        return "";
    }




    @Override
    protected void onPostExecute(String result) {
        onPostExec();
    }

    public void onPostExec() {
        // Success needs a non-null id above zero; an id of 0 or a missing id counts as an error,
        // just like a null serial.
        if ((deviceSerial != null) && (deviceSerial.getId() != null) && (deviceSerial.getId() > 0)) {
            activity.serialExists(deviceSerial.getSerial(), false);
        }else {
            activity.serialExists("error", true);
            crash.log("RegistrationAsyncTask:onPostExec:error");
        }
    }
}
