package uz.uzgps.android.tracker;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, with the backend stand-in running: the App comes from
 * the manifest and the launcher activity opens. This runner does only the host's part: it opens
 * the activities and the service the app starts itself, hands back their results, prints what each
 * screen shows, and acts for the user (permissions, the owner's sign-up on the web page, the start
 * password) and for the GPS receiver (one fix). Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private final Deque<Activity> screens = new ArrayDeque<>();
    private final Deque<Intent> startIntents = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Backend backend = Host.backend();
        Host.grantPermissions();
        App app = Host.app();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        follow("the splash screen", () -> top().getClass().getSimpleName().equals("SplashScreen"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        follow("the registration screen's serial", () -> {
            TextView serial = top().findViewById(R.id.tvSerialNum);
            return serial != null && serial.getText().length() > 0 && !serial.getText().toString().equals("error");
        });
        String serial = Host.session().readDeviceSerial();
        System.out.println("== the owner signs up on the web page for serial " + serial);
        Host.post("user/register", "{\"serial\":\"" + serial + "\",\"name\":\"Owner\"}");

        follow("the start password dialog", () -> Host.latestDialog() != null && Host.latestDialog().isShowing());
        Dialog dialog = Host.latestDialog();
        System.out.println("== the user enters the start password");
        ((TextView) dialog.findViewById(R.id.etPass1)).setText("1234");
        dialog.findViewById(R.id.buttonPositive).performClick();

        follow("the map and its settings", () -> top().getClass().getSimpleName().equals("MapActivity")
                && "127.0.0.1".equals(Host.session().readServerIp()));
        System.out.println("== settings loaded: tracking server " + Host.session().readServerIp() + ":" + Host.session().readServerPort());

        System.out.println("== the GPS receiver reports a fix");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.31114);
        fix.setLongitude(69.2797);
        fix.setAccuracy(1);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        follow("the point at the tracking server", () -> !backend.records().isEmpty() && Host.allDelivered());
        System.out.println("== the tracking server received: " + backend.records());
        System.out.println("== the app's points are all marked delivered");
    }

    private Activity top() {
        return screens.peek();
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        screens.push(activity);
        startIntents.push(intent);
        show(activity);
    }

    /** Opens what the app starts, returns the results of what it finishes, until the condition holds. */
    private void follow(String what, BooleanSupplier condition) {
        Host.waitFor(what, 30000, () -> {
            try {
                Intent service;
                while ((service = shadowOf(Host.app()).getNextStartedService()) != null) {
                    System.out.println("== service started: " + service.getComponent().getShortClassName());
                    Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                    Robolectric.buildService(type, service).create().startCommand(0, 1);
                }
                IntentForResult next = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
                if (next != null) open(next.intent);
                while (top() != null && top().isFinishing()) {
                    Activity done = screens.pop();
                    Intent request = startIntents.pop();
                    System.out.println("== " + done.getClass().getSimpleName() + " finished with result " + shadowOf(done).getResultCode());
                    if (top() != null) shadowOf(top()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    else if (next == null) return true;
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return top() != null && condition.getAsBoolean();
        });
    }

    private void show(Activity activity) {
        StringBuilder out = new StringBuilder("== screen " + activity.getClass().getSimpleName() + ":");
        collect(activity.findViewById(android.R.id.content), out);
        System.out.println(out);
    }

    private void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view.getContentDescription() != null) {
            out.append(" [").append(view.getContentDescription()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
