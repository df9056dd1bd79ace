/*
 * Uploads stored track points to a TCP server in the Teltonika AVL format from an AsyncTask.
 * doInBackground starts a helper thread that checks, every GPS record interval, how many points
 * wait to be sent; if they reach the configured record count, it puts a timestamp on a static
 * queue, and a local broadcast can run the same check on demand. The background loop takes from
 * that queue and runs one send pass, which connects, sends the IMEI, posts packets while the
 * server keeps replying, marks acknowledged points and updates traffic statistics. The flags for
 * whether the task runs and whether a pass is in progress are static, so every instance shares
 * them.
 */
package uz.uzgps.android.tracker.asynctask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import uz.uzgps.android.tracker.common.Config;
import uz.uzgps.android.tracker.common.NetworkConnection;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.db.datasource.DataSourceTrackPoint;
import uz.uzgps.android.tracker.db.tables.TrackPoint;
import uz.uzgps.protocol.teltonika.datatype.AvlData;
import uz.uzgps.protocol.teltonika.datatype.AvlDataArray;
import uz.uzgps.protocol.teltonika.datatype.AvlDataPacket;
import uz.uzgps.protocol.teltonika.datatype.AvlImei;

public class TeltonikaSender extends AsyncTask<String, String, String> {

    /**
     * Set by onPreExecute and doInBackground and cleared by onPostExecute and onCancelled;
     * isWorking reads it. Because it is static, it reflects the last instance that changed it.
     */
    private static boolean working = false;

    /**
     * Static copies of the session's record count and interval; both are read again from
     * SessionManager before each use, so the Config values only apply until the constructor runs.
     */
    private static long gpsRecordCount = Config.SELECTED_GPS_RECORD_COUNT;
    private static long gpsRecordInterval = Config.SELECTED_GPS_RECORD_INTERVAL;
    /**
     * Time of the last acknowledged batch, written by updateSendDateInfo only when it gets a
     * positive date.
     */
    private long lastSendTime;
    private static String imei = "";
    /**
     * Which networks a pass may use; readNetworkUsage fills them and sendDataToServer checks them
     * at its start.
     */
    private static boolean useWiFi = false;
    private static boolean use3g = false;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Default server address; updateAddresses replaces both values with the stored ones, which
     * take effect at the next connection.
     */
    private String serverIp = Config.SOCKET_IP;

    private int serverPort = Config.SOCKET_PORT;

    private Socket socket = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    /**
     * First byte of the server's IMEI reply. A value of 1 lets the send loop run; any other value,
     * including -1 at end of stream, or any failure stops it.
     */
    private int act = 0;
    private Context context;
    private SessionManager sessionManager;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Uppercase hex digits indexed by nibble value, used by getHexString.
     */
    private static final byte[] HEX_CHAR_TABLE = {
            (byte) '0', (byte) '1', (byte) '2', (byte) '3',
            (byte) '4', (byte) '5', (byte) '6', (byte) '7',
            (byte) '8', (byte) '9', (byte) 'A', (byte) 'B',
            (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F'
    };

    /**
     * Busy flag for sendDataToServer: it is false while a pass holds the socket, so a second call
     * returns at once instead of opening another connection.
     */
    private static boolean socketIsClosed ;

    /**
     * Turns each byte into two hex characters, high nibble first; for example {0x3C, 0x05} gives
     * "3C05". The & 0xFF keeps a negative byte from producing an index outside the table.
     */
    private static String getHexString(byte[] raw) {
        byte[] hex = new byte[2 * raw.length];
        int index = 0;
        for (byte b : raw) {
            int v = b & 0xFF;
            hex[index++] = HEX_CHAR_TABLE[v >>> 4];
            hex[index++] = HEX_CHAR_TABLE[v & 0xF];
        }
        String s = "";
        try {
            s = new String(hex, "ASCII");
        } catch (UnsupportedEncodingException e) {
            // never going to happen
        }
        return s;
    }

    public static boolean isWorking(){
        return working;
    }

    /**
     * Static and replaced in every constructor, so pinToQueue always feeds the queue of the newest
     * instance. Each element is only a wake-up signal, and the code here discards its timestamp.
     */
    private static LinkedBlockingQueue<Long> blockingQueue;

    /**
     * Adds a wake-up for doInBackground. put does not block on a LinkedBlockingQueue created
     * without a capacity, and an interrupt is ignored.
     */
    static void pinToQueue() {
        try {
            blockingQueue.put(System.currentTimeMillis());
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * Periodic trigger started by doInBackground. It checks the backlog, then sleeps for the
     * interval freshly read from the session, so a changed interval applies from the next cycle.
     * onCancelled interrupts it, which throws InterruptedException out of sleep and ends the loop.
     */
    private Thread thread = new Thread() {
        public void run() {
            try {
                while (true) {
                    handleSendData();
                    gpsRecordInterval = sessionManager.readGpsRecordInterval();
                    sleep(gpsRecordInterval);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * The receiver and queue are set up here, so the task can be signalled before execute runs.
     * socketIsClosed is reset to true so that a new instance starts with no pass marked as
     * running.
     */
    public TeltonikaSender(Context pContext, SessionManager sessionManager) {


        context = pContext;
        this.sessionManager = sessionManager;

        localBroadcastManager = LocalBroadcastManager.getInstance(context);

        gpsRecordCount = this.sessionManager.readGpsRecordCount();
        gpsRecordInterval = this.sessionManager.readGpsRecordInterval();

        socketIsClosed = true;

        makeBroadcastListener();

        blockingQueue = new LinkedBlockingQueue<>();
    }

    /**
     * Called from onPreExecute; calling it again later refreshes the flags for the next pass.
     */
    public void readNetworkUsage() {
        useWiFi = sessionManager.readUseWifi();
        use3g = sessionManager.readUse3g();
    }

    @Override
    protected void onPreExecute() {
        working = true;
        readNetworkUsage();
    }

    @Override
    protected String doInBackground(String... params) {
        working = true;

        // Thread.start throws if it is called twice on the same thread, which matches AsyncTask
        // allowing one execute per instance.
        thread.start();

        // Exits only when cancel(true) interrupts it.
        while (true) {

            // Refreshes the shared interval so that the helper thread and this loop see the same
            // stored value.
            gpsRecordInterval = sessionManager.readGpsRecordInterval();

            // using queue takes task from queue or waits in case of queue empty
            try {
                // Blocks until the helper thread or the broadcast receiver queues a signal.
                blockingQueue.take();
                // Passes toForce as true, so a pass sends any non-empty list even when it is below
                // the record count.
                sendDataToServer(true);
                // Drops the signals queued while the pass ran, because that pass already read the
                // backlog; several triggers therefore lead to one pass rather than one pass per
                // signal.
                blockingQueue.clear();
            } catch (InterruptedException e) {
                return null;
            }
        }
    }

    @Override
    protected void onPostExecute(String s) {
        working = false;
    }

    /**
     * Stops the helper thread and unregisters the broadcast receiver, so no further signals arrive
     * after cancellation.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        working = false;
        thread.interrupt();
        localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Builds one packet with one AvlData for each non-null point and returns null for a null or
     * empty list. Only non-null fields are copied, and numbers are narrowed to short or byte, so
     * out-of-range values wrap. Every record also carries the app version under key 10 and the
     * Android SDK level under key 9.
     */
    private AvlDataPacket tpListToAvl(List<TrackPoint> list) {
        AvlDataPacket avlDataPacket = null;

        if (list != null && list.size() > 0) {
            avlDataPacket = new AvlDataPacket();
            AvlDataArray avlDataArray = new AvlDataArray();

            for (TrackPoint point : list) {

                if (point != null) {

                    AvlData avlData = new AvlData();
                    if (point.getTime() != null) {
                        avlData.setTimestamp(point.getTime());
                    }

                    if (point.getLongitude() != null) {
                        avlData.setLongitude(point.getLongitude());
                    }
                    if (point.getLatitude() != null) {
                        avlData.setLatitude(point.getLatitude());
                    }
                    if (point.getLongitudeDouble() != null) {
                        avlData.setLongitudeDouble(point.getLongitudeDouble());
                    }
                    if (point.getLatitudeDouble() != null) {
                        avlData.setLatitudeDouble(point.getLatitudeDouble());
                    }

                    if (point.getAltitude() != null) {
                        avlData.setAltitude(point.getAltitude().shortValue());
                    }
                    if (point.getAngle() != null) {
                        avlData.setAngle(point.getAngle().shortValue());
                    }
                    if (point.getSatellites() != null) {
                        avlData.setSatellites(point.getSatellites().byteValue());
                    }
                    if (point.getSpeed() != null) {
                        avlData.setSpeed(point.getSpeed().shortValue());
                    }
                    if (point.getPriority() != null) {
                        avlData.setPriority(point.getPriority().byteValue());
                    }
                    if (point.getIoBattery() != null) {
                        // Battery, odometer, SOS and accuracy are written as IO values keyed by
                        // fixed one-byte ids, and only when the point has them.
                        avlData.setValue((byte) 68, point.getIoBattery().shortValue());
                    }
                    if (point.getOdometer() != null) {
                        avlData.setValue((byte) 199, point.getOdometer());
                    }
                    if (point.getIoSos() != null) {
                        avlData.setValue((byte) 2, point.getIoSos().byteValue());
                    }

                    avlData.setValue((byte) 10, (short) Config.CURRENT_VERSION);

                    if (point.getAccuracy() != null) {
                        avlData.setValue((byte) 181, point.getAccuracy().shortValue());
                    }

                    int version = Build.VERSION.SDK_INT;

                    if (version > 0) {
                        avlData.setValue((byte) 9, (short) version);
                    }
                    avlDataArray.addAvlData(avlData);
                }
            }
            avlDataPacket.setData(avlDataArray);
        }
        return avlDataPacket;
    }

    /**
     * Reads up to readLength bytes one at a time and stops early at end of stream or on any read
     * error, including the socket timeout, which is swallowed. If nothing was read, it returns the
     * one-element array {-1}, so a caller that expects readLength bytes sees a short reply. For
     * example, two bytes followed by end of stream returns those two bytes.
     */
    private byte[] readBytes(InputStream inputStream, int readLength) throws IOException {

        // we should read length of incoming bytes
        int reads;
        int index = 0;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        do {

            reads = -1;

            try {
                reads = inputStream.read();
            } catch (IOException ignore) {
            }

            if (reads != -1) baos.write(reads);
            index++;

        } while (reads != -1 && index < readLength);

        byte[] bytes = {-1};
        if (baos.size() > 0) {
            bytes = baos.toByteArray();
        }
        return bytes;
    }

    /**
     * Reads the serial again on each call, so a changed device serial is used at the next
     * connection; the static imei keeps the last value read.
     */
    private AvlImei getSerialFromStore() {
        imei = sessionManager.readDeviceSerial();
        AvlImei avlImei = new AvlImei();
        avlImei.setImei(imei);
        return avlImei;
    }

    private void waitLittle(long waitTime) {
        try {
            Thread.sleep(waitTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A lastSendDate of 0 or less leaves the stored connection time and lastSendTime unchanged;
     * the IMEI handshake uses this to record only traffic. The counters are added to the totals
     * rather than replacing them, and a local broadcast tells the statistics screen.
     */
    private void updateSendDateInfo(long lastSendDate, long sentCount, long inInc, long outInc) {

        if (lastSendDate > 0) {
            sessionManager.saveSendTrackConnectionTime(lastSendDate);
            lastSendTime = lastSendDate;
        }

        sessionManager.addSendTrackCount(sentCount);
        sessionManager.addSendTrackTrafficIn(inInc);
        sessionManager.addSendTrackTrafficOut(outInc);

        broadcastChanges();
    }

    private void broadcastChanges() {

        // Any exception while broadcasting is dropped, so a statistics update cannot end a send
        // pass.
        try {
            Intent statisticBroadCastIntent = new Intent("broadcast.to.statistics");
            localBroadcastManager.sendBroadcast(statisticBroadCastIntent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Each call connects, sends the IMEI, and if the first reply byte is 1 sends batches until
     * none qualify. The loop only ends with act other than 1, so every call opens a new socket,
     * and closes it at the end.
     */
    private void sendDataToServer(boolean toForce) {

        if(!socketIsClosed)
            return;

        // Claims the flag before the network check, so every early return after this point must
        // reset it, as the no-network return does.
        socketIsClosed = false;


        boolean canSend = false;
        // && binds tighter than ||, so this reads as (use3g and 3G connected) or (useWiFi and
        // Wi-Fi connected); with both flags off, nothing is sent.
        if ((use3g && NetworkConnection.is3GConnected(context) || (useWiFi && NetworkConnection.hasWIFIConnection(context))))
            canSend = true;

        if (!canSend) {
            socketIsClosed = true;
            return;
        }

        AvlImei avlImei = getSerialFromStore();

        try {
            long sentBytes = 0;
            long receivedBytes = 0;

            if (act != 1) {
                try {
                    act = 0;

                    // A refused connection or an unknown host throws here and lands in the catch
                    // below with act set to 0, so the send loop is skipped.
                    socket = new Socket(serverIp, serverPort);
                    // A server that stops answering ends the pass instead of blocking it for good.
                    socket.setSoTimeout(30000);
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();

                    if (outputStream != null) {
                        // Authorization imei
                        if (avlImei != null && avlImei.getImei() != null) {

                            outputStream.write(avlImei.toByteArray());
                            sentBytes += avlImei.toByteArray().length;
                            if (inputStream != null) {
                                // read blocks until the server replies, the timeout expires or the
                                // stream ends, which gives -1; a timeout throws and is caught with
                                // act set to 0.
                                act = inputStream.read();  //response imei from server
                                receivedBytes += 1;
                            }
                            // A date of 0 records only the handshake traffic, not a send time.
                            updateSendDateInfo(0, 0, receivedBytes, sentBytes);
                        } else {
                            getSerialFromStore();
                        }
                    }

                } catch (Exception e) {
                    act = 0;
                }
            }

            // Each iteration sends one batch and the loop repeats while act stays 1, so a backlog
            // larger than one batch can drain over a single connection.
            while (act == 1) {

                // The counters restart for each batch because updateSendDateInfo adds them to
                // running totals.
                receivedBytes = 0;
                sentBytes = 0;

                try {
                    DataSourceTrackPoint dataSourceTrackPoint = null;
                    List<TrackPoint> trackPointList = null;

                    dataSourceTrackPoint = DataSourceTrackPoint.getInstance(context.getApplicationContext());

                    if (dataSourceTrackPoint != null) {
                        dataSourceTrackPoint.open();
                        trackPointList = dataSourceTrackPoint.getLast25();
                    }

                    // Read again for each batch, so a changed setting applies in the middle of a
                    // pass.
                    gpsRecordCount = sessionManager.readGpsRecordCount();

                    AvlDataPacket dataPacket = null;

                    // Example: with a record count of 10 and 4 stored points, the batch is built
                    // only when toForce is true; with 0 points, act becomes 0 and the pass ends.
                    if (trackPointList != null && (trackPointList.size() >= gpsRecordCount || trackPointList.size() > 0 && toForce)) {
                        dataPacket = tpListToAvl(trackPointList);
                    } else {
                        act = 0;
                    }

                    if (act == 1) {

                        if (outputStream != null && dataPacket != null) {

                            byte[] dataToSend = dataPacket.toByteArray();

                            outputStream.write(dataToSend); //DATA BLOCK TO SEND TO IP ADDRESS
                            sentBytes += dataToSend.length;

                            if (inputStream != null) {
                                byte[] arrNumOfData = readBytes(inputStream, 4);
                                receivedBytes += arrNumOfData.length;

                                int numOfData = 0;
                                // For example, {0, 0, 0, 25} gives 25. A short reply, or none
                                // within the timeout, leaves 0 and ends the pass.
                                if (arrNumOfData.length == 4)
                                    numOfData = (arrNumOfData[0] << 24)
                                            + (arrNumOfData[1] << 16)
                                            + (arrNumOfData[2] << 8)
                                            + (arrNumOfData[3]);
                                else
                                    act = 0;

                                // means successfully sent to server
                                if (dataPacket.getData() != null && numOfData == dataPacket.getData().getNumberOfData()) {

                                    // When the reply count matches, every point in the batch gets
                                    // status "D". If 4 bytes arrived but the counts differ, the
                                    // points stay unmarked, act stays 1, and the loop reads and
                                    // sends again.
                                    if (trackPointList.size() > 0) {
                                        dataSourceTrackPoint.open();
                                        for (TrackPoint point : trackPointList) {
                                            dataSourceTrackPoint.updateStatus(point, "D");

                                        }
                                    }

                                    // Records the acknowledged count and this batch's bytes, with
                                    // the current time as the last send time.
                                    updateSendDateInfo(System.currentTimeMillis(), numOfData, receivedBytes, sentBytes);
                                }
                            }
                        }
                    }

                } catch (Exception ex) {
                    // Any failure within a batch, such as a write or database error, ends the
                    // loop; the socket is still closed below.
                    act = 0;
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            // Clearing the reference makes the close step below skip this socket.
            socket = null;
            ex.printStackTrace();
        }
        // Reached on every path past the early returns, so the connection is closed and the guard
        // is always released.
        try {
            if (socket != null) socket.close();
        } catch (IOException ignore) {
        }
        socketIsClosed = true;
    }

    /**
     * Registers for "broadcast.to.teltonika" so that other components can request a backlog check
     * at any time; if registration fails, the error is dropped and only the periodic thread
     * triggers passes.
     */
    private void makeBroadcastListener() {
        try {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Local broadcasts are delivered on the main thread, and this handler only
                    // queues a signal, so the network work stays in doInBackground.
                    handleSendData();
                }
            };

            LocalBroadcastManager.getInstance(context).
                    registerReceiver(mBroadcastReceiver, new IntentFilter("broadcast.to.teltonika"));
        } catch (Exception ignore) {
        }
    }

    /**
     * Shared by the helper thread and the broadcast receiver: it queues a pass only when the
     * number of waiting points reaches the record count, and any database error just skips this
     * check.
     */
    private void handleSendData() {
        try {
            gpsRecordCount = sessionManager.readGpsRecordCount();
            DataSourceTrackPoint dataSourceTrackPoint = DataSourceTrackPoint.getInstance(context.getApplicationContext());
            if (dataSourceTrackPoint != null && dataSourceTrackPoint.getCountToSend() >= gpsRecordCount) {
                pinToQueue();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The new values take effect at the next connection; a pass that is already running keeps its
     * socket.
     */
    public void updateAddresses() {
        serverIp = sessionManager.readServerIp();
        serverPort = sessionManager.readServerPort();
    }

}
