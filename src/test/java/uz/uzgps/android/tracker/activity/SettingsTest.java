/*
 * Robolectric tests of SettingActivity. A table drives the seven pick-list rows through the same
 * steps: check that the stored default is shown, pick the last choice from the dialog, then check
 * that the session and the row text follow the pick. Other tests cover the toggles, the
 * new-password dialog and its validation, and the rows that open other screens. The last test
 * covers the round trip in which the map opens the settings, gets RESULT_OK back and pushes the
 * changed settings to the API.
 */
package uz.uzgps.android.tracker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import backend.Backend;
import uz.uzgps.android.tracker.Host;
import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.connection.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SessionManager session;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        session = Host.session();
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void showsTheStoredValueAndSavesThePickOfEachList() {
        SettingActivity settings = open();
        Resources res = settings.getResources();
        // Each entry holds the row id to click, the id of the text view showing the value, the
        // names and values arrays, the value expected as the session default, and a supplier that
        // reads the saved value back.
        Object[][] lists = {
                {R.id.rlTime, R.id.tvEditTime, R.array.select_time_name, R.array.select_time_value, 300, (IntSupplier) session::readGpsTime},
                {R.id.rlDistance, R.id.tvEditDistance, R.array.select_distance_name, R.array.select_distance_value, 10, (IntSupplier) session::readGpsDistance},
                {R.id.rlAngle, R.id.tvEditAngle, R.array.select_angle_name, R.array.select_angle_value, 0, (IntSupplier) session::readGpsAngle},
                {R.id.rlAccuracy, R.id.tvEditAccuracy, R.array.select_accuracy_name, R.array.select_accuracy_value, 2, (IntSupplier) session::readGpsAccuracy},
                {R.id.rlRecordCount, R.id.tvEditRecordCount, R.array.select_record_count_name, R.array.select_record_count_value, 1, (IntSupplier) session::readGpsRecordCount},
                {R.id.rlRecordInterval, R.id.tvEditRecordInterval, R.array.select_record_interval_name, R.array.select_record_interval_value, 300, (IntSupplier) () -> (int) session.readGpsRecordInterval()},
                {R.id.rlTailLength, R.id.tvEditTailLength, R.array.select_tail_lenght_name, R.array.select_tail_lenght_value, 5, (IntSupplier) session::readMapTailLength},
        };
        for (Object[] list : lists) {
            String[] names = res.getStringArray((int) list[2]);
            int[] values = res.getIntArray((int) list[3]);
            // The default's position in the values array picks the name to show: for example, if
            // time 300 sits at index k, the row must show names[k].
            int stored = indexOf(values, (int) list[4]);
            assertEquals(names[stored], Host.text(settings.getWindow().getDecorView(), (int) list[1]));

            settings.findViewById((int) list[0]).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ListView choices = dialog.findViewById(R.id.mainListView);
            int last = values.length - 1;
            // The click goes through a view built by the list's own adapter, with the last
            // position passed as both position and row id.
            choices.performItemClick(choices.getAdapter().getView(last, null, choices), last, last);

            assertEquals(values[last], ((IntSupplier) list[5]).getAsInt());
            assertEquals(names[last], Host.text(settings.getWindow().getDecorView(), (int) list[1]));
            assertFalse(dialog.isShowing());
        }
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) if (values[i] == value) return i;
        // A default missing from the values array fails the test with this message instead of
        // producing an index of -1.
        throw new AssertionError("no entry for the default " + value);
    }

    @Test
    public void togglesSaveTheirState() {
        SettingActivity settings = open();
        settings.findViewById(R.id.toggleUseWiFiButton).performClick();
        settings.findViewById(R.id.toggleUse3gButton).performClick();
        settings.findViewById(R.id.toggleButtonPassword).performClick();
        assertFalse(session.readUseWifi());
        assertFalse(session.readUse3g());
        assertFalse(session.readUsePassword());
    }

    @Test
    public void newPasswordNeedsBothFieldsEqual() {
        session.saveUsePassword(false);
        SettingActivity settings = open();
        ToggleButton passwordToggle = settings.findViewById(R.id.toggleButtonPassword);
        // Turning the password on saves the flag at once and opens the new-password dialog.
        passwordToggle.performClick();
        assertTrue(session.readUsePassword());
        Dialog dialog = Host.latestDialog();
        TextInputEditText first = dialog.findViewById(R.id.etPass1);
        TextInputEditText second = dialog.findViewById(R.id.etPass2);

        // The refused pairs, in order, are: first field empty, second field empty, unequal values,
        // and an eleven-digit value typed twice. The messages array gives the toast that each pair
        // must produce.
        String[][] refused = {{"", "777"}, {"777", ""}, {"777", "778"}, {"12345678901", "12345678901"}};
        int[] messages = {R.string.pls_fill_all_fields, R.string.pls_fill_all_fields, R.string.pass_no_match,
                R.string.pass_in_correct};
        for (int i = 0; i < refused.length; i++) {
            first.setText(refused[i][0]);
            second.setText(refused[i][1]);
            dialog.findViewById(R.id.buttonPositive).performClick();
            assertEquals(settings.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            // readPassword returns -1 while no password has been saved, so no refused pair may
            // store anything.
            assertEquals(-1, session.readPassword());
        }

        first.setText("777");
        second.setText("777");
        dialog.findViewById(R.id.buttonPositive).performClick();
        assertEquals(settings.getString(R.string.password_save_success), ShadowToast.getTextOfLatestToast());
        // The accepted text is stored as the number 777.
        assertEquals(777, session.readPassword());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingTheNewPasswordTurnsThePasswordOff() {
        SettingActivity settings = open();
        // onPasswordChanged is called directly with a null argument to open the new-password
        // dialog without a click.
        settings.onPasswordChanged(null);
        Host.latestDialog().findViewById(R.id.buttonNegative).performClick();
        assertFalse(session.readUsePassword());
        assertFalse(((ToggleButton) settings.findViewById(R.id.toggleButtonPassword)).isChecked());
    }

    @Test
    public void rowsOpenSosNumbersAndStatistics() {
        SettingActivity settings = open();
        settings.findViewById(R.id.rlSosNumbers).performClick();
        IntentForResult phones = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(PhoneList.class.getName(), phones.intent.getComponent().getClassName());
        // The SOS row opens PhoneList for a result with request code 9, while the statistics row
        // starts its activity with no result expected.
        assertEquals(9, phones.requestCode);
        settings.findViewById(R.id.rlStatistics).performClick();
        assertEquals(StatisticsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backBroadcastsReturnsOkAndTheMapPushesTheSettings() throws Exception {
        Backend backend = Host.backend();
        String serial = Host.usedSerial();
        // The settings posted for the used serial carry hasPassword false, so the map's settings
        // button must open SettingActivity without a password dialog.
        Host.post("mobile/settings/save", "{\"mobileSerial\":\"" + serial + "\",\"hasPassword\":false}");
        Host.grantPermissions();
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        Host.waitFor("the server's settings", 10000, () -> "127.0.0.1".equals(session.readServerIp()));
        map.findViewById(R.id.buttonSettings).performClick();
        IntentForResult request = shadowOf(map).getNextStartedActivityForResult();
        // SettingActivity is built from the exact intent that the map started, and it shows the
        // used serial as the tracker id.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, request.intent).setup().get();
        assertEquals(serial, Host.text(settings.getWindow().getDecorView(), R.id.iTTrackerId));
        List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(Host.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("broadcast.settings.change"));

        settings.findViewById(R.id.toggleUseWiFiButton).performClick();
        // Back must send exactly one broadcast.settings.change and finish with RESULT_OK;
        // Host.idle lets the broadcast be delivered before it is counted.
        settings.findViewById(R.id.iBBack).performClick();
        Host.idle();
        assertEquals(1, broadcasts.size());
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // Handing RESULT_OK back to the map for the same request makes it send the settings. The
        // wait checks that the Wi-Fi flag turned off above reaches the API as shouldSendWiFi
        // false.
        shadowOf(map).receiveResult(request.intent, Activity.RESULT_OK, null);
        Host.waitFor("the settings at the API", 10000, () -> backend.settingsJson(serial).contains("\"shouldSendWiFi\":false"));
    }
}
