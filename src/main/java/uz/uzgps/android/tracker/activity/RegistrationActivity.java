/*
 * Shows the device serial while registration runs and reports the serial's status back to the
 * caller that started the screen. On start it reads a stored serial from the session: a valid one
 * is shown at once with the spinner hidden, otherwise a registration task is launched and the
 * spinner is shown. Either way a serial status task is started, and switchToMapsMainActivity sets
 * the result and closes the screen. When the network is down, a snackbar offers a retry that
 * reruns the registration task's send step off the main thread.
 */
package uz.uzgps.android.tracker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dagger.android.AndroidInjection;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.api.DeviceSerial;
import uz.uzgps.android.tracker.asynctask.RegistrationAsyncTask;
import uz.uzgps.android.tracker.asynctask.SerialStatusAsyncTask;
import uz.uzgps.android.tracker.asynctask.UzGpsHttpClient;
import uz.uzgps.android.tracker.common.Config;
import uz.uzgps.android.tracker.connection.ILocalInfo;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.utils.interfaces.ICrashReport;
import uz.uzgps.android.tracker.utils.interfaces.IUtil;

public class RegistrationActivity extends AppCompatActivity {


    @BindView(R.id.tvSerialNum)
    TextView tvSerialNum;

    @BindView(R.id.url)
    TextView tvUrl;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private RegistrationAsyncTask regTask;
    private SerialStatusAsyncTask checkStsTask;

    @Inject
    UzGpsHttpClient client;

    @Inject
    SessionManager sessionManager;

    @Inject
    IUtil util;

    @Inject
    ILocalInfo localInfo;

    @Inject
    ICrashReport crash;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Injection comes before super.onCreate, so the injected fields are set before anything
        // else runs.
        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registation);

        // Binding must follow setContentView so the views exist. It must also come before
        // checkSerial, which writes to tvSerialNum and progressBar.
        ButterKnife.bind(this);

        checkSerial();

        tvUrl.setOnClickListener(view -> {
            Intent webPageIntent = util.openBrowserActivity();
            startActivity(webPageIntent);
        });
    }


    private void checkSerial() {
        // Clearing the status task lets serialExists start a fresh one for this check.
        checkStsTask = null;
        DeviceSerial tmpSerialObject = sessionManager.readDeviceSerialObject();

        if (isSerialExists(tmpSerialObject)) { // serial exists
            serialExists(tmpSerialObject.getSerial(), false);

        } else { // serial not exists, need to get it from server

            regTask = new RegistrationAsyncTask(this, client, sessionManager, crash, util, localInfo);
            final String url = "http://server.example:8081/api/version";
            regTask.execute(url);

            // The empty serial still passes the guard in serialExists, so a status task starts now
            // with "" while registration runs.
            serialExists("", true);
        }
    }


    public void serialExists(String serial, boolean firstRun) {
        tvSerialNum.setText(serial);

        if (firstRun)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.INVISIBLE);

        // checkStsTask stops a second status task from starting. For example, after checkSerial
        // finds no stored serial, serialExists("", true) starts one, and a later
        // serialExists("ABC", false) only updates the text and the spinner.
        if (checkStsTask == null && serial != null && serial.length() >= 0) {
            checkStsTask = new SerialStatusAsyncTask(this, serial, client, crash, sessionManager, util);
            checkStsTask.execute();
        }
    }

    /**
     * A status equal to SERIAL_USED is saved to the session and returned as RESULT_OK. Any other
     * value returns RESULT_CANCELED, and the screen closes in both cases.
     */
    public void switchToMapsMainActivity(int status) {
        if (status == Config.SERIAL_USED) {
            sessionManager.saveSerialStatus(Config.SERIAL_STATUS_USED);
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
        } else {
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_CANCELED, returnIntent);
        }
        finish();
    }


    private boolean isSerialExists(DeviceSerial deviceSerial) {
        boolean flag = true;

        // the serial counts as existing only if it is present and its id is bigger than zero
        if (deviceSerial == null || deviceSerial.getId() == null || deviceSerial.getId() <= 0) {
            flag = false;
        }
        return flag;
    }


    /**
     * The snackbar stays until it is dismissed; it gets a retry action only when needRepeatMethod
     * is true.
     */
    public void showSnackBar(boolean needRepeatMethod) {
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), getString(R.string.check_network_sts), Snackbar.LENGTH_INDEFINITE);
        if (needRepeatMethod)
            snackbar.setAction(R.string.re_run, view -> {
                reRunRegTask();
            });
        snackbar.show();
    }

    public void reRunRegTask() {
        if (util.isNetworkActive()) {
            // Single.just(1) only starts the chain; its value is ignored. sendFirstData runs on an
            // IO thread and onPostExec on the main thread. The empty error consumer keeps RxJava
            // from rethrowing the failure after Timber logs it, and when offline the retry
            // snackbar is shown again.
            Single.just(1)
                    .subscribeOn(Schedulers.io())
                    .map(integer -> regTask.sendFirstData())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(s -> regTask.onPostExec())
                    .doOnError(Timber::e)
                    .subscribe(s -> { }, e -> { });
        } else showSnackBar(true);
    }



}
