package uz.uzgps.android.tracker;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import backend.Backend;
import uz.uzgps.android.tracker.api.DeviceSerial;
import uz.uzgps.android.tracker.asynctask.SosSender;
import uz.uzgps.android.tracker.asynctask.TeltonikaSender;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.db.DatabaseHelper;
import uz.uzgps.android.tracker.db.datasource.DataSourceTrackPoint;
import uz.uzgps.android.tracker.db.tables.TrackPoint;
import uz.uzgps.android.tracker.service.GPSLoggerService;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host (the phone and the backend) does for the tests and the start runner: the backend
 * stand-in on loopback, the permissions a user grants, the main looper, and a clean process for
 * each test (the app keeps state in static fields, which a real process start would clear).
 */
public final class Host {

    private static Backend backend;
    private static int backendAppVersion;

    /** The backend stand-in on the port the app's API url names, announcing app version 1018. */
    public static Backend backend() throws Exception {
        return backend(1018);
    }

    public static synchronized Backend backend(int appVersion) throws Exception {
        if (backend != null && backendAppVersion != appVersion) {
            backend.stop();
            backend = null;
        }
        if (backend == null) backend = Backend.start(8081, 0, appVersion, "http://api.tracker.example:8081/api");
        backendAppVersion = appVersion;
        return backend;
    }

    /** Stops the backend stand-in, so that another server can answer on its port. */
    public static synchronized void stopBackend() {
        if (backend != null) backend.stop();
        backend = null;
    }

    /** Posts one API call as a form with the JSON in field data, and returns the answer. */
    public static String post(String call, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://api.tracker.example:8081/api/" + call).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(("data=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
        try (InputStream in = http.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.next();
        }
    }

    /** A serial registered at the backend, signed up by its owner ("U") and stored in the app. */
    public static String usedSerial() throws Exception {
        backend();
        String answer = post("mobile/register", "{\"imei\":\"\"}");
        String serial = answer.replaceAll(".*\"serial\":\"(\\d+)\".*", "$1");
        post("user/register", "{\"serial\":\"" + serial + "\"}");
        DeviceSerial deviceSerial = new DeviceSerial();
        deviceSerial.setId(1L);
        deviceSerial.setSerial(serial);
        session().saveDeviceSerial(deviceSerial);
        session().saveSerialStatus("U");
        return serial;
    }

    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    public static SessionManager session() {
        return new SessionManager(app().getSharedPreferences(SessionManager.PREF_NAME, Context.MODE_PRIVATE));
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS);
    }

    /**
     * A new process: the static state of the last test's app is dropped and its threads end, or
     * wait on a queue that no one fills.
     */
    public static void newProcess() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("SettingsUpdater") || t.getClass().getName().equals(TeltonikaSender.class.getName() + "$1")) {
                t.interrupt();
            }
        }
        setStatic(DataSourceTrackPoint.class, "instance", null);
        setStatic(DataSourceTrackPoint.class, "dataChanged", true);
        setStatic(DatabaseHelper.class, "instance", null);
        setStatic(GPSLoggerService.class, "instance", null);
        setStatic(GPSLoggerService.class, "notRunning", true);
        setStatic(TeltonikaSender.class, "working", false);
        setStatic(TeltonikaSender.class, "blockingQueue", new LinkedBlockingQueue<Long>());
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        setStatic(SosSender.class, "working", false);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A field of the app's own objects, read the way a debugger would. */
    public static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the GPS logger service as the system does when the app asks for it. */
    public static ServiceController<GPSLoggerService> startLogger() {
        return Robolectric.buildService(GPSLoggerService.class).create().startCommand(0, 1);
    }

    /** Whether every stored point is marked delivered ("D"), read from the table itself. */
    public static boolean allDelivered() {
        List<TrackPoint> all = DataSourceTrackPoint.getInstance(app()).getAll();
        return !all.isEmpty() && all.stream().allMatch(p -> "D".equals(p.getStatus()));
    }

    /** Lets the service's own looper finish what it was asked, then stops the service. */
    public static void stopLogger(ServiceController<GPSLoggerService> logger) {
        shadowOf(((Handler) field(logger.get(), "handler")).getLooper()).idle();
        logger.destroy();
    }

    /** Waits until the settings the API hands out have pointed the service's sender at the backend. */
    public static void waitForTrackingServer(GPSLoggerService service) {
        Object sender = field(service, "teltonikaSender");
        waitFor("the tracking server's address from the API", 15000,
                () -> "127.0.0.1".equals(field(sender, "serverIp")));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, or fails after the timeout. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
