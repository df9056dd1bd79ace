package uz.uzgps.android.tracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import uz.uzgps.android.tracker.db.DatabaseHelper;
import uz.uzgps.android.tracker.db.tables.TrackPoint;
import uz.uzgps.android.tracker.dialog.DialogOk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Public calls no screen or service of the app makes: DatabaseHelper (UZGPS.db) and DialogOk. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        db = DatabaseHelper.getInstance(Host.app());
    }

    @Test
    public void insertedLocationIsListedWithItsValues() {
        // six significant digits at most: the REAL columns are read back through getString
        Location fix = location(69.2797, -41.3111, 1700000000000L);
        fix.setAltitude(455.5);
        fix.setSpeed(3.9f);
        fix.setAccuracy(4.5f);
        fix.setBearing(120.25f);

        Long id = db.insertTrackPoint(fix, 120);
        assertNull("null location", db.insertTrackPoint(null, 0));

        List<TrackPoint> rows = db.getList();
        assertEquals(1, rows.size());
        TrackPoint row = rows.get(0);
        assertEquals(id, row.getId());
        assertEquals(69.2797, row.getLongitudeDouble(), 0);
        assertEquals(-41.3111, row.getLatitudeDouble(), 0);
        assertEquals(455.5, row.getAltitude(), 0);
        assertEquals(120, (int) row.getAngle());
        assertEquals("speed truncated", 3, (int) row.getSpeed());
        assertEquals(1700000000000L, (long) row.getTime());
        assertEquals(4.5f, row.getAccuracy(), 0);
        assertEquals(120.25f, row.getBearing(), 0);
    }

    @Test
    public void tailIsNewestIdsFirstAndList25IsLatestTimesFirst() {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < 27; i++) {
            // times out of insertion order: 0, 10, 20, 3, 13, 23, 6, ... (i * 10 mod 27)
            ids.add(db.insertTrackPoint(location(69, 41, 1000 + (i * 10) % 27), 0));
        }

        List<Long> tailIds = new ArrayList<>();
        for (TrackPoint p : db.getTail(3)) tailIds.add(p.getId());
        assertEquals(Arrays.asList(ids.get(26), ids.get(25), ids.get(24)), tailIds);

        List<Long> times = new ArrayList<>();
        for (TrackPoint p : db.getList25()) times.add(p.getTime());
        List<Long> latest = new ArrayList<>();
        for (long t = 1026; t >= 1002; t--) latest.add(t);
        assertEquals(latest, times);
    }

    @Test
    public void vacuumRunsWithoutFailing() throws Exception {
        db.insertTrackPoint(location(69, 41, 1000), 0);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failure.set(e));
        try {
            Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
            db.vacuum();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(t) && t.getClass().getEnclosingClass() == DatabaseHelper.class) t.join(10000);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertNull("vacuum thread failed: " + failure.get(), failure.get());
        assertEquals(1, db.getList().size());
    }

    @Test
    public void dialogOkShowsTitleAndText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new DialogOk(activity).createDialog("About", "UzGPS tracker");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("About", shadowOf(dialog).getTitle().toString());
        assertEquals("UzGPS tracker", shadowOf(dialog).getMessage().toString());
    }

    private static Location location(double longitude, double latitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setTime(time);
        return location;
    }
}
