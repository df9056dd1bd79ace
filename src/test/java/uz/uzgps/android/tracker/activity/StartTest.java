/*
 * Robolectric tests of the start flow. StarterActivity starts GPSLoggerService once permissions
 * are granted and opens SplashScreen for a result. From the splash's answer and the stored serial
 * status, it then opens either RegistrationActivity or a password dialog that leads to
 * MapActivity. startThroughSplash asserts that the service has started, so the tests that use it
 * grant permissions first.
 */
package uz.uzgps.android.tracker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import uz.uzgps.android.tracker.Host;
import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.service.GPSLoggerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    /** Launches the starter, lets the splash screen run out and hands its result back. */
    private StarterActivity startThroughSplash() {
        StarterActivity starter = Robolectric.buildActivity(StarterActivity.class).setup().get();
        // With permissions granted, the service is started during setup, before the splash.
        assertEquals(GPSLoggerService.class.getName(),
                shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
        IntentForResult splashIntent = shadowOf(starter).getNextStartedActivityForResult();
        assertEquals(SplashScreen.class.getName(), splashIntent.intent.getComponent().getClassName());
        assertEquals(2, splashIntent.requestCode);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, splashIntent.intent).setup().get();
        // The main looper is advanced by hand: at 2900 ms the splash is still open, and at 3000 ms
        // it has finished, so its delay lies in (2900, 3000].
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        // The splash's own result code goes back to the starter under the splash request, as the
        // platform would deliver it.
        shadowOf(starter).receiveResult(splashIntent.intent, shadowOf(splash).getResultCode(), null);
        return starter;
    }

    @Test
    public void newPhoneGoesFromSplashToRegistration() {
        Host.grantPermissions();
        StarterActivity starter = startThroughSplash();

        IntentForResult registration = shadowOf(starter).getNextStartedActivityForResult();
        assertEquals(RegistrationActivity.class.getName(), registration.intent.getComponent().getClassName());
        // Without a saved serial status, the starter goes to registration with request code 3.
        assertEquals(3, registration.requestCode);
    }

    @Test
    public void usedSerialAsksTheStartPasswordThenOpensTheMap() {
        Host.grantPermissions();
        // Status U, the status RegistrationTest sees saved after sign-up, makes the starter ask
        // for the start password instead of registering.
        Host.session().saveSerialStatus("U");
        StarterActivity starter = startThroughSplash();
        Dialog dialog = Host.latestDialog();
        assertTrue(dialog.isShowing());
        TextInputEditText password = dialog.findViewById(R.id.etPass1);

        for (String wrong : new String[]{"1111", ""}) {
            password.setText(wrong);
            dialog.findViewById(R.id.buttonPositive).performClick();
            assertEquals(starter.getString(R.string.pass_in_correct), ShadowToast.getTextOfLatestToast());
            // A refused password clears the field and leaves the dialog open, with nothing
            // started.
            assertEquals("", password.getText().toString());
            assertTrue(dialog.isShowing());
            assertNull(shadowOf(starter).getNextStartedActivityForResult());
        }

        // 1234 is the password the dialog accepts in this setup, where the test saves no password
        // of its own.
        password.setText("1234");
        dialog.findViewById(R.id.buttonPositive).performClick();
        assertEquals(starter.getString(R.string.pass_correct), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The right password opens MapActivity for a result and finishes the starter.
        assertEquals(MapActivity.class.getName(), shadowOf(starter).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(starter.isFinishing());
    }

    @Test
    public void serviceWaitsForThePermissions() {
        ActivityController<StarterActivity> controller = Robolectric.buildActivity(StarterActivity.class).setup();
        StarterActivity starter = controller.get();
        // Without granted permissions no service starts; instead, the starter asks for four
        // permissions.
        assertNull(shadowOf(Host.app()).getNextStartedService());
        assertEquals(4, shadowOf(starter).getLastRequestedPermission().requestedPermissions.length);

        Host.grantPermissions();
        // The callback is driven by hand with request code 1002, the starter's PERMISSIONS array
        // and four results of 0, which is PackageManager.PERMISSION_GRANTED, after which the
        // service starts.
        starter.onRequestPermissionsResult(1002, starter.PERMISSIONS, new int[]{0, 0, 0, 0});
        Intent service = shadowOf(Host.app()).getNextStartedService();
        assertEquals(GPSLoggerService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void registrationCancelledClosesTheStart() {
        Host.grantPermissions();
        StarterActivity starter = startThroughSplash();
        IntentForResult registration = shadowOf(starter).getNextStartedActivityForResult();
        shadowOf(starter).receiveResult(registration.intent, Activity.RESULT_CANCELED, null);
        assertTrue(starter.isFinishing());
    }
}
