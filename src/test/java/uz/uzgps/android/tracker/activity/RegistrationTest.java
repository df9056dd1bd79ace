package uz.uzgps.android.tracker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import uz.uzgps.android.tracker.Host;
import uz.uzgps.android.tracker.R;

import static org.junit.Assert.assertEquals;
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

        Host.waitFor("the serial", 20000, () -> serialView.getText().length() > 0);
        String serial = Host.session().readDeviceSerial();
        assertEquals(serial, serialView.getText().toString());
        assertEquals("A", backend.status(serial));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        activity.findViewById(R.id.url).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(activity.getString(R.string.web_page), web.getDataString());

        Host.post("user/register", "{\"serial\":\"" + serial + "\"}");
        Host.waitFor("the status poll", 25000, activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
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
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        new Thread(tasks.get(0)).start();

        Host.waitFor("the snackbar", 10000, () -> activity.findViewById(android.support.design.R.id.snackbar_action) != null);
        assertEquals(activity.getString(R.string.check_network_sts),
                Host.text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
        TextView serialView = activity.findViewById(R.id.tvSerialNum);
        assertEquals("error", serialView.getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Host.waitFor("the serial after the retry", 20000, () -> !serialView.getText().toString().equals("error"));
        assertEquals(Host.session().readDeviceSerial(), serialView.getText().toString());
        assertTrue(serialView.getText().length() > 0);
    }
}
