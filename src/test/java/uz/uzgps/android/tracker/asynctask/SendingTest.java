/*
 * Drives the tracking sender against a backend from Host. GPSLoggerService is started through a
 * ServiceController, and a fix or queued TrackPoints are sent. The checks read the backend's
 * records for this phone's serial, the session's counters and the stored points. One test uses a
 * bare ServerSocket instead, to see the sender reconnect when the server goes quiet. Server-side
 * settings are posted before the logger starts, because the service loads them when it starts.
 */
package uz.uzgps.android.tracker.asynctask;

import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;
import uz.uzgps.android.tracker.Host;
import uz.uzgps.android.tracker.api.SettingsData;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.db.datasource.DataSourceTrackPoint;
import uz.uzgps.android.tracker.db.tables.TrackPoint;
import uz.uzgps.android.tracker.service.GPSLoggerService;
import uz.uzgps.protocol.teltonika.datatype.AvlImei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendingTest {

    private ServiceController<GPSLoggerService> logger;
    private Backend backend;
    private String serial;
    private SessionManager session;
    private DataSourceTrackPoint points;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        Host.grantPermissions();
        backend = Host.backend();
        serial = Host.usedSerial();
        session = Host.session();
        points = DataSourceTrackPoint.getInstance(Host.app());
        points.open();
    }

    @After
    public void tearDown() {
        // Only tests that started the logger have one to stop; in the others the field stays null.
        if (logger != null) Host.stopLogger(logger);
    }

    private List<Backend.Record> received() {
        // The backend may hold records from other serials, so only this phone's are counted.
        return backend.records().stream().filter(r -> r.imei.equals(serial)).collect(Collectors.toList());
    }

    private void pending(int count) {
        // Each point gets its own latitude (41.3, 41.301, ...), a time i ms apart and no status,
        // so each waits in the send queue.
        for (int i = 0; i < count; i++) {
            TrackPoint point = new TrackPoint();
            point.setLatitudeDouble(41.3 + i / 1000.0);
            point.setLongitudeDouble(69.2);
            point.setTime(System.currentTimeMillis() + i);
            points.save(point);
        }
    }

    /** Settings as the owner sets them on the server; the app loads them when its service starts. */
    private void serverSettings(String json) throws Exception {
        // The fragment is joined after the serial with a comma, so it must be one or more JSON
        // members without braces.
        Host.post("mobile/settings/save", "{\"mobileSerial\":\"" + serial + "\"," + json + "}");
    }

    @Test
    public void fixGoesToTheTrackingServerAndIsMarkedDelivered() throws Exception {
        logger = Host.startLogger();
        // The fix is handed to the shadow location manager only once the tracking server is
        // reached.
        Host.waitForTrackingServer(logger.get());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.31114);
        fix.setLongitude(69.2797);
        // Location speed is in metres per second, so 10 must arrive as 36, the km/h value 10 ×
        // 3.6.
        fix.setSpeed(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(Host.app().getSystemService(LocationManager.class)).simulateLocation(fix);

        // Waits until every stored point is delivered and the sent counter is 1. One fix must give
        // exactly one record and one stored row.
        Host.waitFor("the point delivered", 15000, () -> Host.allDelivered() && session.readSendTrackCount() == 1);
        List<Backend.Record> records = received();
        assertEquals(1, records.size());
        assertEquals(1, points.getAll().size());
        assertEquals(41.31114, records.get(0).latitude, 1e-7);
        assertEquals(36, records.get(0).speed);
        assertTrue(session.readSendTrackConnectionTime() > 0);
        // one byte answers the IMEI, four bytes count the records
        assertEquals(5, session.readSendTrackTrafficIn());
        // Outgoing traffic must exceed the IMEI packet alone, since the record packet follows it.
        AvlImei imei = new AvlImei();
        imei.setImei(serial);
        assertTrue(session.readSendTrackTrafficOut() > imei.toByteArray().length);
        // The sender's socket is read by reflection and must close after the pass rather than stay
        // open.
        Socket connection = (Socket) Host.field(Host.field(logger.get(), "teltonikaSender"), "socket");
        Host.waitFor("the connection closed after the pass", 5000, connection::isClosed);
    }

    @Test
    public void aServerThatStopsAnsweringIsLeftForANewConnection() throws Exception {
        // Port 0 picks a free port on loopback. The 90 s accept timeout makes a stalled test fail
        // instead of hanging.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            silent.setSoTimeout(90000);
            SettingsData settings = session.readSettingsData();
            settings.setServerIp("127.0.0.1");
            settings.setServerPort(silent.getLocalPort());
            // A fresh timestamp marks the edited address as new, and updateAddresses then gives it
            // to a sender built outside the service.
            settings.setSettingsTimestamp(System.currentTimeMillis());
            session.saveSettingsData(settings);
            TeltonikaSender sender = new TeltonikaSender(Host.app(), session);
            sender.updateAddresses();
            pending(1);
            // One pending point gives the sender something to send, so it connects.
            sender.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            try (Socket first = silent.accept()) {
                first.getOutputStream().write(1); // takes the IMEI, then never counts the records
                // the second connection's IMEI is never answered; each pass gives up and the next
                // one connects anew
                try (Socket second = silent.accept(); Socket third = silent.accept()) {
                    // A third connection shows that the sender dropped the silent second one and
                    // started a new pass.
                    assertTrue(third.isConnected());
                }
            }
        }
    }

    @Test
    public void cancellingTheSenderEndsItsLoopAndItsPollingThread() {
        logger = Host.startLogger();
        // The private sender and its polling thread come from the running service. The wait makes
        // sure the thread is alive before cancelling.
        TeltonikaSender sender = (TeltonikaSender) Host.field(logger.get(), "teltonikaSender");
        Thread polling = (Thread) Host.field(sender, "thread");
        Host.waitFor("the sender running", 5000, polling::isAlive);

        sender.cancel(true);
        // Both the static working flag and the thread must end, or the loop would still be
        // polling.
        Host.waitFor("the sender ended", 5000, () -> !TeltonikaSender.isWorking() && !polling.isAlive());
    }

    @Test
    public void pointsWaitForTheRecordCount() throws Exception {
        serverSettings("\"recordLimit\":5");
        logger = Host.startLogger();
        Host.waitForTrackingServer(logger.get());
        // recordLimit 5 from the server becomes the session's record count, the batch size the
        // sender waits for.
        assertEquals(5, session.readGpsRecordCount());

        pending(4);
        // Four of five pending points, after a 1.5 s pause, must still be unsent and all still in
        // the queue.
        Thread.sleep(1500);
        Host.idle();
        assertEquals(0, received().size());
        assertEquals(4, points.getLast25().size());

        pending(1);
        // The fifth point fills the batch, and all five reach the backend.
        Host.waitFor("the five points sent", 15000, () -> received().size() == 5 && Host.allDelivered());
    }

    @Test
    public void nothingIsSentOverANetworkTheSettingsForbid() throws Exception {
        serverSettings("\"shouldSend3G\":false,\"shouldSendWiFi\":true");
        logger = Host.startLogger();
        Host.waitForTrackingServer(logger.get());
        assertTrue(!session.readUse3g());

        // With 3G sending off, the two points stay queued and no outgoing bytes are counted.
        pending(2);
        Thread.sleep(1500);
        Host.idle();
        assertEquals(0, received().size());
        assertEquals(2, points.getLast25().size());
        assertEquals(0, session.readSendTrackTrafficOut());
    }
}
