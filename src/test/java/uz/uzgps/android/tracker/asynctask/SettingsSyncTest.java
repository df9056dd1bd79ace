/*
 * Tests the settings round trip between the phone and the API. Settings posted for this serial
 * reach the session once MapActivity starts its updater, and are handed on to the tracking sender
 * and the launcher component. A local change pushed by saveSetting must then show up in the
 * backend's stored JSON.
 */
package uz.uzgps.android.tracker.asynctask;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import uz.uzgps.android.tracker.Host;
import uz.uzgps.android.tracker.activity.MapActivity;
import uz.uzgps.android.tracker.activity.StarterActivity;
import uz.uzgps.android.tracker.connection.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        Host.grantPermissions();
    }

    @Test
    public void loadsTheServerSettingsHandsThemOnAndPushesItsOwn() throws Exception {
        Backend backend = Host.backend();
        String serial = Host.usedSerial();
        SessionManager session = Host.session();
        // Each posted value differs from its default as checked in SessionManagerTest (record
        // count 1, tail 5, WiFi on, icon state 0), so each change proves the load.
        Host.post("mobile/settings/save", "{\"mobileSerial\":\"" + serial + "\",\"recordLimit\":3,"
                + "\"trackLength\":10,\"shouldSendWiFi\":false,\"hideIcon\":1}");

        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // The updater field is read by reflection, and it must already be running after setup.
        ISettingUpdater updater = (ISettingUpdater) Host.field(map, "settingsUpdaterRunner");
        assertTrue(updater.isRun());
        Host.waitFor("the server's settings", 10000, () -> session.readGpsRecordCount() == 3);
        assertEquals(10, session.readMapTailLength());
        assertFalse(session.readUseWifi());
        // The session's server port equals the backend's TCP port, though no port was posted.
        assertEquals(backend.tcpPort(), session.readServerPort());
        Object sender = Host.field(map, "teltonikaSender");
        // The sender's address is waited for rather than asserted at once.
        Host.waitFor("the sender's address", 5000, () -> "127.0.0.1".equals(Host.field(sender, "serverIp")));
        assertEquals(backend.tcpPort(), (int) Host.field(sender, "serverPort"));
        // hideIcon 1 must leave the StarterActivity component disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, Host.app().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(Host.app(), StarterActivity.class)));

        // The update time before the push lets the wait require a newer one, so a stale value
        // cannot pass.
        long loaded = session.readSettingsUpdatedTime();
        session.saveMapTailLength(25);
        updater.saveSetting();
        Host.waitFor("the phone's settings at the API", 10000,
                () -> backend.settingsJson(serial).contains("\"trackLength\":25") && session.readSettingsUpdatedTime() > loaded);
        assertEquals(25, session.readMapTailLength());
    }
}
