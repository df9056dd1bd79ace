/*
 * Tests the statistics screen against a known store. setUp wipes state through Host.newProcess,
 * then saves two track points and four session counters. Each test builds StatisticsActivity and
 * reads its text views through the text helper. The tests cover the first drawing, the reset
 * button clearing the counters, a local broadcast redrawing the screen, and the back button
 * finishing with a cancelled result. Expected strings are built with the same formats and
 * resources the screen is expected to use, so they follow the default locale.
 */
package uz.uzgps.android.tracker.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.Formatter;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

import uz.uzgps.android.tracker.Host;
import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.db.datasource.DataSourceTrackPoint;
import uz.uzgps.android.tracker.db.tables.TrackPoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private SessionManager session;
    private DataSourceTrackPoint points;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        session = Host.session();
        points = DataSourceTrackPoint.getInstance(Host.app());
        points.open();
        save(1000L, 41.1, 100);
        save(2000L, 41.31114, 90);
        session.saveSendTrackConnectionTime(1700000000000L);
        session.saveSendTrackCount(12);
        session.saveSendTrackTrafficIn(2048);
        session.saveSendTrackTrafficOut(4096);
    }

    /**
     * Only time, latitude and angle vary. Longitude 69.2797, altitude 455.4, speed 36 and accuracy
     * 4.6 are shared, so those fields read the same whichever point is shown.
     */
    private void save(long time, double latitude, int angle) {
        TrackPoint point = new TrackPoint();
        point.setTime(time);
        point.setLatitudeDouble(latitude);
        point.setLongitudeDouble(69.2797);
        point.setAltitude(455.4);
        point.setAngle(angle);
        point.setSpeed(36);
        point.setAccuracy(4.6f);
        points.save(point);
    }

    /**
     * Searches from the window's decor view, the top of the view tree, and hands the lookup to
     * Host.text.
     */
    private static String text(Activity activity, int id) {
        return Host.text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void showsTheNewestPointQueueAndCounters() {
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss dd.MM.yyyy", Locale.getDefault());

        // The update time is the newer point's 2000 ms after the epoch in the pattern above.
        // Latitude 41.31114 is cut to four places, giving 41.3111.
        assertEquals(format.format(2000L), text(statistics, R.id.iTUpdateTime));
        assertEquals(String.format(Locale.getDefault(), "%.4f", 41.31114), text(statistics, R.id.iTLatitude));
        assertEquals(String.format(Locale.getDefault(), "%.4f", 69.2797), text(statistics, R.id.iTLongitude));
        // Height 455.4 is rounded with no decimals to "455 " followed by the metre unit. The newer
        // point's angle 90 is expected to show as the north label.
        assertEquals(String.format("%.0f ", 455.4) + statistics.getString(R.string.unitMeter), text(statistics, R.id.iTHeight));
        assertEquals(statistics.getString(R.string.unitDirectionNorth), text(statistics, R.id.iTDirection));
        assertEquals("36 " + statistics.getString(R.string.unitKmPerHour), text(statistics, R.id.iTSpeed));
        // The queue shows both saved points. The counters come straight from setUp: the connection
        // time, 12 records, and 4096 bytes out and 2048 bytes in as short file sizes.
        assertEquals("2", text(statistics, R.id.iTRecordQueue));
        assertEquals(format.format(1700000000000L), text(statistics, R.id.iTLastConnect));
        assertEquals("12", text(statistics, R.id.iTSentRecords));
        assertEquals(Formatter.formatShortFileSize(statistics, 4096), text(statistics, R.id.iTOutgoing));
        assertEquals(Formatter.formatShortFileSize(statistics, 2048), text(statistics, R.id.iTInbox));
    }

    @Test
    public void resetClearsTheCounters() {
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // One click must zero the stored counters and redraw the views: the last-connect field
        // becomes empty, the sent count "0" and the inbox a formatted size of zero.
        statistics.findViewById(R.id.buttonDataReset).performClick();

        assertEquals(0, session.readSendTrackCount());
        assertEquals(0, session.readSendTrackTrafficIn());
        assertEquals("", text(statistics, R.id.iTLastConnect));
        assertEquals("0", text(statistics, R.id.iTSentRecords));
        assertEquals(Formatter.formatShortFileSize(statistics, 0), text(statistics, R.id.iTInbox));
    }

    @Test
    public void refreshesOnTheBroadcastWhileShown() {
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // A third point (time 3000, angle 180) and three more sent records change the store after
        // the screen is drawn. The new values are checked only after the broadcast: 12 plus 3
        // gives "15", and the queue grows to "3".
        save(3000L, 40.5, 180);
        session.addSendTrackCount(3);

        // The action string must match the one the screen listens for, and the views are read only
        // after Host.idle.
        LocalBroadcastManager.getInstance(Host.app()).sendBroadcast(new Intent("broadcast.to.statistics"));
        Host.idle();

        assertEquals(String.format(Locale.getDefault(), "%.4f", 40.5), text(statistics, R.id.iTLatitude));
        assertEquals(statistics.getString(R.string.unitDirectionWest), text(statistics, R.id.iTDirection));
        assertEquals("3", text(statistics, R.id.iTRecordQueue));
        assertEquals("15", text(statistics, R.id.iTSentRecords));
    }

    @Test
    public void backReturnsCancelled() {
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        View back = statistics.findViewById(R.id.iBBack);
        // Back must both finish the activity and set RESULT_CANCELED, which Robolectric's shadow
        // records.
        back.performClick();
        assertTrue(statistics.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(statistics).getResultCode());
    }
}
