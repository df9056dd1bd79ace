/*
 * Robolectric tests that run GPSLoggerService against Robolectric's shadow LocationManager and
 * check which listeners it registers and which points reach the DataSourceTrackPoint store. setUp
 * gives every test a fresh Host process with permissions granted and both network kinds switched
 * off, then opens the point store. Tests create the service with start() and wait until it listens
 * to GPS. They then feed it fixes through simulateLocation or a direct onLocationChanged call, or
 * send it commands through startCommand. A settings value is saved before start(), or after it
 * when a settings broadcast follows; tearDown stops whatever service the last start() created.
 */
package uz.uzgps.android.tracker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import uz.uzgps.android.tracker.Host;
import uz.uzgps.android.tracker.db.datasource.DataSourceTrackPoint;
import uz.uzgps.android.tracker.db.tables.TrackPoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    /**
     * Base point of every fix; fix() moves north from here in whole STEPs, keeping the longitude.
     */
    private static final double LAT = 41.3;
    private static final double LON = 69.2;
    /** About 100 m of latitude. */
    private static final double STEP = 0.0009;

    /**
     * Controller of the service most recently created by start(); tearDown stops it only when a
     * test started one, and restartKeepsThePausedState stops the first one itself before start()
     * replaces it.
     */
    private ServiceController<GPSLoggerService> logger;
    private ShadowLocationManager locations;
    private DataSourceTrackPoint points;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        Host.grantPermissions();
        // No network is allowed, so the sender keeps the points: these tests watch the logging alone.
        Host.session().saveUse3g(false);
        Host.session().saveUseWiFi(false);
        // Lets the tests both push locations into the LocationManager and list the listeners each
        // provider holds.
        locations = shadowOf(Host.app().getSystemService(LocationManager.class));
        // Opened once per test; stored() reads all of its rows back, so the size checks count the
        // points saved during the test.
        points = DataSourceTrackPoint.getInstance(Host.app());
        points.open();
    }

    @After
    public void tearDown() {
        if (logger != null) Host.stopLogger(logger);
    }

    private GPSLoggerService start() {
        // Only onCreate runs here and no start command is sent, so any listening the tests then
        // see comes from creation alone.
        logger = Robolectric.buildService(GPSLoggerService.class).create();
        return logger.get();
    }

    private void waitForListening(String provider) {
        // Polls rather than checking once, since registration may follow creation later; the
        // service instance itself is the LocationListener looked for.
        Host.waitFor("listening to " + provider, 5000,
                () -> locations.getLocationUpdateListeners(provider).contains(logger.get()));
    }

    private void command(int command) {
        // The command int travels in the COMMAND extra; startCommand(0, 1) passes flags 0 and
        // start id 1, and every call reuses the same controller.
        logger.withIntent(new Intent().putExtra(GPSLoggerService.COMMAND, command)).startCommand(0, 1);
    }

    /**
     * Builds a GPS fix step * STEP north of the base point and seconds after a fixed base time in
     * ms; for example fix(1, 30, 5) lies at latitude 41.3009, 30000 ms after the base, with
     * accuracy 5.
     */
    private static Location fix(int step, long seconds, float accuracy) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT + step * STEP);
        fix.setLongitude(LON);
        fix.setAccuracy(accuracy);
        fix.setTime(1_700_000_000_000L + seconds * 1000);
        return fix;
    }

    private List<TrackPoint> stored() {
        return points.getAll();
    }

    @Test
    public void storesEachFixAndBroadcastsIt() {
        GPSLoggerService service = start();
        // The created service must publish itself as the static instance.
        assertSame(service, GPSLoggerService.getInstance());
        waitForListening(LocationManager.GPS_PROVIDER);
        AtomicInteger broadcasts = new AtomicInteger();
        LocalBroadcastManager.getInstance(Host.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.incrementAndGet();
            }
        }, new IntentFilter("broadcast.to.statistics"));

        Location fix = fix(0, 0, 1);
        // 10 m/s must come back as 36, which is 10 × 3.6, the km/h figure.
        fix.setSpeed(10);
        fix.setBearing(90.5f);
        // Delivered through the shadow, so the store and the broadcast count are polled below
        // rather than checked at once.
        locations.simulateLocation(fix);

        Host.waitFor("the stored fix", 5000, () -> stored().size() == 1 && broadcasts.get() > 0);
        TrackPoint point = stored().get(0);
        assertEquals(LAT, point.getLatitudeDouble(), 1e-9);
        assertEquals(36, (int) point.getSpeed());
        // The int cast truncates, so this holds whether the stored angle is 90 or 90.5.
        assertEquals(90, (int) point.getAngle());
        assertEquals("S", point.getStatus());
    }

    @Test
    public void pauseResumeAndStopCommands() {
        start();
        waitForListening(LocationManager.GPS_PROVIDER);

        command(GPSLoggerService.EXTRA_COMMAND_PAUSE);
        // Checked without waiting: the pause command must drop the GPS listener within
        // startCommand itself, while resume, like start, is waited for.
        assertFalse(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(logger.get()));
        command(GPSLoggerService.EXTRA_COMMAND_RESUME);
        waitForListening(LocationManager.GPS_PROVIDER);
        command(GPSLoggerService.EXTRA_COMMAND_STOP);
        assertFalse(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(logger.get()));
        // Stop must leave SERVICESTATE_STATE at 3; the default 0 passed here makes a missing key
        // fail the check.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(Host.app()).getInt("SERVICESTATE_STATE", 0));
        // A start command after stop must bring the listener back on the same service instance.
        command(GPSLoggerService.EXTRA_COMMAND_START);
        waitForListening(LocationManager.GPS_PROVIDER);
    }

    @Test
    public void restartKeepsThePausedState() throws Exception {
        start();
        waitForListening(LocationManager.GPS_PROVIDER);
        command(GPSLoggerService.EXTRA_COMMAND_PAUSE);
        // The first service is stopped before start() creates a second, so the second can only
        // learn of the pause from state kept outside the first instance.
        Host.stopLogger(logger);

        start();
        // An absence cannot be polled for, so the test sleeps and runs pending work first, giving
        // any delayed registration the chance to appear before asserting it did not.
        Thread.sleep(500);
        Host.idle();
        assertFalse(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(logger.get()));
        command(GPSLoggerService.EXTRA_COMMAND_RESUME);
        waitForListening(LocationManager.GPS_PROVIDER);
    }

    @Test
    public void settingsChangeRequestsUpdatesAgain() {
        start();
        waitForListening(LocationManager.GPS_PROVIDER);

        // Saved while the service is already running, so only the broadcast below can make it read
        // the new value.
        Host.session().saveGpsAccuracy(1000);
        LocalBroadcastManager.getInstance(Host.app()).sendBroadcast(new Intent("broadcast.settings.change"));
        // Runs pending work so the local broadcast reaches the service before listening is
        // checked.
        Host.idle();

        // With accuracy 1000 the service must move to the network provider and leave GPS.
        waitForListening(LocationManager.NETWORK_PROVIDER);
        assertFalse(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(logger.get()));
    }

    @Test
    public void weakFixesWaitForTenThenTheMostAccurateIsStored() {
        // With this limit of 20, the first fix (accuracy 5) is stored while fixes of accuracy 51
        // to 59 are held back.
        Host.session().saveGpsAccuracy(20);
        GPSLoggerService service = start();
        waitForListening(LocationManager.GPS_PROVIDER);
        service.onLocationChanged(fix(0, 0, 5));
        for (int i = 1; i <= 9; i++) {
            // Nine weak fixes, i = 1..9, each 100 m and 10 s past the last, with accuracies 59
            // down to 51; none of them is stored yet.
            service.onLocationChanged(fix(i, i * 10, 60 - i));
        }
        assertEquals(1, stored().size());

        // The tenth weak fix (55) makes one point be stored, and it is the best of the ten: 51
        // from i = 9, not the latest 55.
        service.onLocationChanged(fix(10, 100, 55));
        assertEquals(2, stored().size());
        assertEquals(51f, stored().get(1).getAccuracy(), 0);
    }

    @Test
    public void tooShortOrTooFastMovesAreNotStored() {
        Host.session().saveGpsAccuracy(20);
        GPSLoggerService service = start();
        waitForListening(LocationManager.GPS_PROVIDER);
        service.onLocationChanged(fix(0, 0, 5));

        // 10 s after the first fix but only STEP / 10, about 10 m, away.
        Location near = fix(0, 10, 5);
        near.setLatitude(LAT + STEP / 10);
        service.onLocationChanged(near);
        // 100 steps, about 10 km, only 10 s after the previous fix and 20 s after the stored one,
        // a speed of hundreds of m/s.
        service.onLocationChanged(fix(100, 20, 5));
        assertEquals(1, stored().size());

        // About 100 m in 30 s from the stored fix, roughly 3.3 m/s, and this one is stored.
        service.onLocationChanged(fix(1, 30, 5));
        assertEquals(2, stored().size());
    }

    @Test
    public void altitudeFarFromTheLastOnesIsDropped() {
        Host.session().saveGpsAccuracy(20);
        GPSLoggerService service = start();
        waitForListening(LocationManager.GPS_PROVIDER);
        // Each fix is 100 m and 10 s after the one before with accuracy 5, so all four points are
        // kept; only the last altitude jumps, 390 m above 110.
        double[] altitudes = {100, 100, 110, 500};
        for (int i = 0; i < altitudes.length; i++) {
            Location fix = fix(i, i * 10, 5);
            fix.setAltitude(altitudes[i]);
            service.onLocationChanged(fix);
        }
        List<TrackPoint> stored = stored();
        assertEquals(4, stored.size());
        assertEquals(110, stored.get(2).getAltitude(), 0);
        // The fix with altitude 500 is still stored but with altitude 0, so the altitude is
        // dropped, not the point.
        assertEquals("no altitude", 0, stored.get(3).getAltitude(), 0);
    }
}
