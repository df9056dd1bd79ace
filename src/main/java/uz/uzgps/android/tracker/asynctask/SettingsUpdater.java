package uz.uzgps.android.tracker.asynctask;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import uz.uzgps.android.tracker.api.SettingsData;
import uz.uzgps.android.tracker.api.TrackerSettings;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.utils.interfaces.IUtil;
import uz.uzgps.android.tracker.utils.interfaces.IValidator;

/**
 * Loads this serial's settings from the API at once and then every readSettingTimeOut() seconds
 * on its own thread. Whatever comes back goes through the validator, and the stored values are
 * then handed to the sender and the launcher icon.
 */
public class SettingsUpdater implements ISettingUpdater {

    private SessionManager sessionManager;
    private UzGpsHttpClient client;
    private TeltonikaSender teltonikaSender;
    private IValidator validator;
    private IUtil util;
    private volatile boolean run = false;

    public SettingsUpdater(SessionManager sessionManager, UzGpsHttpClient client, TeltonikaSender teltonikaSender,
                           IValidator validator, IUtil util) {
        this.sessionManager = sessionManager;
        this.client = client;
        this.teltonikaSender = teltonikaSender;
        this.validator = validator;
        this.util = util;
    }

    @Override
    public synchronized void start() {
        if (run) return;
        run = true;
        Thread thread = new Thread("SettingsUpdater") {
            public void run() {
                try {
                    while (true) {
                        TrackerSettings settings = new TrackerSettings();
                        settings.setMobileSerial(sessionManager.readDeviceSerial());
                        settings.setSettingsTimestamp(sessionManager.readSettingsUpdatedTime());
                        client.loadSettings(settings, SettingsUpdater.this::handOn);
                        sleep(sessionManager.readSettingTimeOut() * 1000L);
                    }
                } catch (InterruptedException e) {
                    run = false;
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public boolean isRun() {
        return run;
    }

    @Override
    public void saveSetting() {
        Completable.fromAction(() -> client.saveSettings(sessionManager.readSettingsData(), this::handOn))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, Timber::e);
    }

    private void handOn(SettingsData data) {
        validator.validateSetting(data);
        teltonikaSender.updateAddresses();
        teltonikaSender.readNetworkUsage();
        util.changeIconState(sessionManager.readIconState());
    }
}
