/*
 * Robolectric tests of RegistrationActivity, which registers the phone with the API, shows the
 * returned serial and polls the serial's status until the owner signs up. Several tests replace
 * the AsyncTask executor with a list that only collects tasks: the registration task is queued
 * first and the status poll second, and each test starts only the one it needs, on its own thread.
 * Two tests swap the test backend for a local HTTP server that answers every call with fixed JSON,
 * so that the error paths can be driven.
 */
package uz.uzgps.android.tracker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;
import io.reactivex.plugins.RxJavaPlugins;
import timber.log.Timber;
import uz.uzgps.android.tracker.Host;
import uz.uzgps.android.tracker.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    @Test
    public void registersShowsTheSerialAndReturnsOkOnceTheOwnerSignsUp() throws Exception {
        Backend backend = Host.backend();
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        TextView serialView = activity.findViewById(R.id.tvSerialNum);

        // The serial appears only after registration finishes off the main thread, so the test
        // waits up to 20 seconds for the text view to fill.
        Host.waitFor("the serial", 20000, () -> serialView.getText().length() > 0);
        String serial = Host.session().readDeviceSerial();
        assertEquals(serial, serialView.getText().toString());
        // Straight after registration the backend reports status A for the serial, and the
        // progress bar is hidden once the serial is shown.
        assertEquals("A", backend.status(serial));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        activity.findViewById(R.id.url).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(activity.getString(R.string.web_page), web.getDataString());

        // Posting to user/register on the backend plays the owner signing up, which the status
        // poll must notice.
        Host.post("user/register", "{\"serial\":\"" + serial + "\"}");
        Host.waitFor("the status poll", 25000, activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Once the poll sees the sign-up, the session holds status U, the status with which
        // StartTest expects the starter to ask for the password instead of registering.
        assertEquals("U", Host.session().readSerialStatus());
    }

    @Test
    public void noNetworkOffersARetry() throws Exception {
        Host.backend();
        // Only the registration task runs here: the status poll, which would replace the
        // snackbar and never end without a network, is held back.
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        new Thread(tasks.get(0)).start();

        Host.waitFor("the snackbar", 10000, () -> activity.findViewById(android.support.design.R.id.snackbar_action) != null);
        assertEquals(activity.getString(R.string.check_network_sts),
                Host.text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
        TextView serialView = activity.findViewById(R.id.tvSerialNum);
        // The serial view shows the text error when registration could not reach a network.
        assertEquals("error", serialView.getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // After the network returns, the snackbar's action retries and the serial replaces the
        // error text.
        Host.waitFor("the serial after the retry", 20000, () -> !serialView.getText().toString().equals("error"));
        assertEquals(Host.session().readDeviceSerial(), serialView.getText().toString());
        assertTrue(serialView.getText().length() > 0);
    }

    @Test
    public void answersWithoutAnErrorObjectShowTheRegistrationError() throws Exception {
        // An empty JSON object, with no error field, must still end in the error display.
        HttpServer api = apiAnswering("{}");
        try {
            List<Runnable> tasks = new ArrayList<>();
            ShadowPausedAsyncTask.overrideExecutor(tasks::add);
            RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
            new Thread(tasks.get(0)).start();

            TextView serialView = activity.findViewById(R.id.tvSerialNum);
            Host.waitFor("the registration error", 10000, () -> serialView.getText().toString().equals("error"));
        } finally {
            // Stopping the server in finally frees the port even when the wait times out.
            api.stop(0);
        }
    }

    @Test
    public void aRetryThatFailsOnlyLogsTheError() throws Exception {
        HttpServer api = apiAnswering("{\"error\":\"Service Unavailable\"}");
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        // Any error RxJava cannot deliver goes into this list, so the final assert catches an
        // error that escaped the retry.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        List<Throwable> logged = new CopyOnWriteArrayList<>();
        Timber.Tree log = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                // Every log call adds its throwable, null included, so any message at all ends the
                // wait below.
                logged.add(t);
            }
        };
        Timber.plant(log);
        try {
            List<Runnable> tasks = new ArrayList<>();
            ShadowPausedAsyncTask.overrideExecutor(tasks::add);
            RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();

            // The snackbar is shown by calling showSnackBar(true) directly, without first running
            // a queued registration task.
            activity.showSnackBar(true);
            Host.waitFor("the snackbar", 10000, () -> activity.findViewById(android.support.design.R.id.snackbar_action) != null);
            activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
            Host.waitFor("the error logged", 10000, () -> !logged.isEmpty());
            // The extra half second lets a late error reach the RxJava handler before the list is
            // checked.
            Thread.sleep(500);
            assertEquals(Collections.emptyList(), unhandled);
        } finally {
            api.stop(0);
            Timber.uproot(log);
            // Removing the log tree and resetting RxJava's hooks keeps these handlers from
            // reaching later tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void cancellingTheStatusPollEndsIt() throws Exception {
        Host.backend();
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // The second queued task is the status poll, run on a thread that the test can join.
        Thread poll = new Thread(tasks.get(1));
        poll.start();
        // The sleep lets the poll start before it is cancelled.
        Thread.sleep(1000);

        ((AsyncTask<?, ?, ?>) Host.field(activity, "checkStsTask")).cancel(true);
        poll.join(5000);
        assertFalse(poll.isAlive());
    }

    /** Another server in the API's place, answering every call with the same JSON. */
    private static HttpServer apiAnswering(String json) throws Exception {
        Host.stopBackend();
        HttpServer api = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8081), 0);
        api.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The fixed length given to sendResponseHeaders must match the bytes written, and
            // close ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        api.start();
        return api;
    }
}
