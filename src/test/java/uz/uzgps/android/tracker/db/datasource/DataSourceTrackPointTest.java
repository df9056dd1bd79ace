/*
 * Exercises DataSourceTrackPoint over a fresh database in each test. TrackPoints built by point
 * are saved and some are marked delivered. The queue, the counts and the trimming are then read
 * back as lists of times, in order, through the times helper.
 */
package uz.uzgps.android.tracker.db.datasource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uz.uzgps.android.tracker.Host;
import uz.uzgps.android.tracker.db.tables.TrackPoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The local send queue: what the sender takes next, and how the table is kept small. */
@RunWith(RobolectricTestRunner.class)
public class DataSourceTrackPointTest {

    private DataSourceTrackPoint points;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        points = DataSourceTrackPoint.getInstance(Host.app());
        points.open();
    }

    @Test
    public void queueHoldsPendingPointsSosFirstThenNewestFirst() {
        // Two plain and two SOS points are saved out of time order. The delivered SOS point at
        // 9000 must not appear.
        save(1000, false);
        save(3000, false);
        save(2000, true);
        save(500, true);
        TrackPoint sent = point(9000, true);
        sent.setStatus("D");
        points.save(sent);

        // SOS points come first, newest first (2000, 500), then plain ones newest first (3000,
        // 1000).
        assertEquals(Arrays.asList(2000L, 500L, 3000L, 1000L), times(points.getLast25()));
    }

    @Test
    public void deliveredPointLeavesTheQueue() {
        save(1000, false);
        TrackPoint delivered = save(2000, false);
        save(3000, false);
        assertEquals(3, points.getCountToSend());

        // Status "D" removes the point from both the count and the queue.
        points.updateStatus(delivered, "D");

        assertEquals(2, points.getCountToSend());
        assertEquals(Arrays.asList(3000L, 1000L), times(points.getLast25()));
    }

    @Test
    public void savingPast200RowsDropsTheOldest() {
        // Saves 205 rows with times 1 to 205. At most 201 may remain, which allows one row over
        // 200.
        for (long t = 1; t <= 205; t++) save(t, false);

        assertTrue("rows " + points.getCountAll(), points.getCountAll() <= 201);
        Set<Long> kept = new HashSet<>(times(points.getAll()));
        // The 200 newest, times 6 to 205, must all remain, and time 1 must be dropped.
        for (long t = 6; t <= 205; t++) assertTrue("newest pending point " + t + " kept", kept.contains(t));
        assertFalse("oldest point dropped", kept.contains(1L));
    }

    @Test
    public void openAfterCloseReopensTheDatabase() {
        save(1000, false);
        // Closing and reopening must keep the first row and allow new saves, giving 2 rows.
        points.close();
        points.open();

        save(2000, false);
        assertEquals(2, points.getCountAll());
    }

    private TrackPoint save(long time, boolean sos) {
        // Returns the saved point so a test can later change its status.
        return points.save(point(time, sos));
    }

    /** As GPSLoggerService stores a fix: io SOS 1 for an SOS point, unset otherwise. */
    private static TrackPoint point(long time, boolean sos) {
        TrackPoint point = new TrackPoint();
        point.setLatitudeDouble(41.31);
        point.setLongitudeDouble(69.28);
        point.setTime(time);
        if (sos) {
            point.setPriority(3);
            point.setIoSos(1);
        }
        return point;
    }

    private static List<Long> times(List<TrackPoint> list) {
        List<Long> result = new ArrayList<>();
        for (TrackPoint p : list) result.add(p.getTime());
        return result;
    }
}
