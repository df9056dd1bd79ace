/*
 * Polls the backend on a background thread until the stored device serial is reported as used,
 * then moves the registration activity on to the map. Each pass rereads the serial from the
 * session, queries its status when online, and sleeps SERIAL_PING_TIME before trying again.
 * Cancelling the task stops the loop, and then no switch happens.
 */
package uz.uzgps.android.tracker.asynctask;

import android.os.AsyncTask;

import uz.uzgps.android.tracker.activity.RegistrationActivity;
import uz.uzgps.android.tracker.api.basic.MobileSerial;
import uz.uzgps.android.tracker.common.Config;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.utils.interfaces.ICrashReport;
import uz.uzgps.android.tracker.utils.interfaces.IUtil;

public class SerialStatusAsyncTask extends AsyncTask<String, String, String> {

    private RegistrationActivity activity;
    private UzGpsHttpClient client;
    private SessionManager sessionManager;
    private ICrashReport crash;
    private IUtil util;
    /**
     * Starts at 0 and keeps the last status the server returned; both the loop and onPostExecute
     * read it.
     */
    private int serialStatus;
    private String serial;

    /**
     * oldSerial is only a starting value: the loop replaces it with the session's serial on every
     * pass.
     */
    public SerialStatusAsyncTask(RegistrationActivity activity, String oldSerial, UzGpsHttpClient apiClient, ICrashReport crashReport, SessionManager sessionManager, IUtil util) {
        this.activity = activity;
        serialStatus = 0;
        serial = oldSerial;
        client = apiClient;
        this.sessionManager = sessionManager;
        this.util = util;
        crash = crashReport;
    }


    @Override
    protected void onPreExecute() {
        crash.log("SerialStatusAsyncTask:onPreExecute");
    }

    @Override
    protected String doInBackground(String... uri) {
        crash.log("SerialStatusAsyncTask:doInBackground");
        MobileSerial mobileSerial = new MobileSerial(serial);
        // Status 1 or a cancel ends the polling. It goes on while offline or while no serial is
        // stored.
        while (serialStatus != Config.SERIAL_USED && !isCancelled()) {
            try {
                // Reread each pass so a serial saved after the task started is picked up. If none
                // is stored, the pass only sleeps.
                serial = sessionManager.readDeviceSerial();
                if (serial != null) {
                    mobileSerial.setSerial(serial);
                    if (util.isNetworkActive()) {
                        serialStatus = client.mobileSerialStatus(mobileSerial);
                    } else {
                        activity.showSnackBar(false);
                    }
                }
                if (serialStatus != Config.SERIAL_USED) {
                    Thread.sleep(Config.SERIAL_PING_TIME);
                }
            } catch (InterruptedException e) {
                // cancel(true) interrupts the wait: the task ends
                return null;
            }
        }
        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        crash.log("SerialStatusAsyncTask:onPostExecute:serial status" + serialStatus);
        // Only a used serial leads on. After a cancel, AsyncTask calls onCancelled instead of this
        // method.
        if (serialStatus == Config.SERIAL_USED) activity.switchToMapsMainActivity(serialStatus);
    }
}
