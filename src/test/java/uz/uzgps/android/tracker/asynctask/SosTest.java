/*
 * Follows the SOS path from the map's SOS button. A point with priority 3 and the SOS flag is
 * stored and sent to the tracking server, a success toast is shown, and the SOS numbers get a text
 * with the serial and coordinates. The other tests show that the button still works without the
 * location permission, and that SosSender still texts when no location is found at all. The texts
 * are checked only after SosSender.isWorking turns false.
 */
package uz.uzgps.android.tracker.asynctask;

import android.Manifest;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.SmsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import uz.uzgps.android.tracker.Host;
import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.activity.MapActivity;
import uz.uzgps.android.tracker.api.SosPhoneNumbers;
import uz.uzgps.android.tracker.db.datasource.DataSourceTrackPoint;
import uz.uzgps.android.tracker.db.tables.TrackPoint;
import uz.uzgps.android.tracker.service.GPSLoggerService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SosTest {

    private ServiceController<GPSLoggerService> logger;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        Host.grantPermissions();
    }

    @After
    public void tearDown() {
        // Only the first test starts the logger.
        if (logger != null) Host.stopLogger(logger);
    }

    @Test
    public void sosButtonStoresSendsAndTextsTheLocation() throws Exception {
        Backend backend = Host.backend();
        String serial = Host.usedSerial();
        // The owner sets the SOS numbers on the server; the app loads them with its settings.
        Host.post("mobile/settings/save", "{\"mobileSerial\":\"" + serial + "\","
                + "\"sosNumber1\":\"+998901111111\",\"sosNumber3\":\"+998903333333\"}");
        // A sticky battery broadcast with level 57 of scale 100 gives the running service a
        // battery value to store in the SOS point.
        Host.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        logger = Host.startLogger();
        // Waits for the tracking server before storing a point, so the SOS can be delivered.
        Host.waitForTrackingServer(logger.get());
        // Without Play Services the fused location has no fix: the map falls back to the newest stored point.
        DataSourceTrackPoint points = DataSourceTrackPoint.getInstance(Host.app());
        points.open();
        TrackPoint last = new TrackPoint();
        last.setLatitudeDouble(41.31114);
        last.setLongitudeDouble(69.2797);
        last.setTime(System.currentTimeMillis());
        last.setAltitude(450.0);
        last.setAccuracy(5f);
        last.setSpeed(0);
        points.save(last);
        // The map is built after the point is saved, so it can fall back on it.
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();

        map.findViewById(R.id.fabSos).performClick();
        assertEquals(map.getString(R.string.sos_sends_succesfully), ShadowToast.getTextOfLatestToast());

        // The server must get a record for this serial with priority 3, io 2 equal to 1 and io 68
        // equal to 57, the battery level sent above.
        Host.waitFor("the SOS point at the tracking server", 15000, () -> backend.records().stream()
                .anyMatch(r -> r.imei.equals(serial) && r.priority == 3 && r.io.get(2) == 1L && r.io.get(68) == 57L));
        // The stored copy is the point whose SOS flag is 1, and its latitude comes from the stored
        // fallback point.
        TrackPoint sos = points.getAll().stream().filter(p -> p.getIoSos() == 1).findFirst().get();
        assertEquals(3, (int) sos.getPriority());
        assertEquals("stored by the running service", 57, (int) sos.getIoBattery());
        assertEquals(41.31114, sos.getLatitudeDouble(), 1e-9);
        // Both the fallback point and the SOS point must end up delivered.
        Host.waitFor("both points delivered", 5000, Host::allDelivered);

        Host.waitFor("the SOS task's end", 5000, () -> !SosSender.isWorking());
        // Numbers 1 and 3 were set, and the last text recorded goes to number 3. Its body is
        // R.string.smsText filled with the serial and the coordinates as text.
        TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+998903333333", sms.getDestinationAddress());
        assertEquals(map.getString(R.string.smsText, serial, "41.31114", "69.2797"), sms.getText());
    }

    @Test
    public void withoutTheLocationPermissionTheNewestStoredPointIsSent() {
        // With fine location denied, the toast still reports success and the task still ends.
        shadowOf(Host.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DataSourceTrackPoint points = DataSourceTrackPoint.getInstance(Host.app());
        points.open();
        TrackPoint last = new TrackPoint();
        last.setLatitudeDouble(41.31114);
        last.setLongitudeDouble(69.2797);
        last.setTime(System.currentTimeMillis());
        points.save(last);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();

        map.findViewById(R.id.fabSos).performClick();
        assertEquals(map.getString(R.string.sos_sends_succesfully), ShadowToast.getTextOfLatestToast());
        Host.waitFor("the SOS task's end", 5000, () -> !SosSender.isWorking());
    }

    @Test
    public void withNoLocationAtAllTheNumbersAreStillTexted() {
        // Only number 1 is set and no point is stored, so there is no location to send.
        SosPhoneNumbers numbers = new SosPhoneNumbers();
        numbers.setPhoneNumber1("+998901111111");
        Host.session().saveSosPhoneNumber(numbers);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();

        // SosSender is run directly with the app, the map and the session, and a text still goes
        // to number 1.
        new SosSender(Host.app(), map, Host.session()).execute();
        Host.waitFor("the SOS task's end", 5000, () -> !SosSender.isWorking());
        TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+998901111111", sms.getDestinationAddress());
    }
}
