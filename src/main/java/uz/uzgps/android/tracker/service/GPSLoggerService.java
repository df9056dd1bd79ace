/*
 * Runs a sticky background service that records device locations as track points in the local
 * database, announcing each stored point by local broadcast. Fixes from the platform location
 * manager arrive through onLocationChanged, pass through locationFilter against the last accepted
 * fix, and are saved by storeLocation. Start, pause, resume and stop commands change loggingState;
 * each change is saved to default shared preferences so crashRestoreState can rebuild it when the
 * service is recreated. Listener registration runs on a private looper thread fed by handler
 * messages. A timer-driven Heartbeat restarts listening when no fresh fix has arrived within the
 * check period.
 */
package uz.uzgps.android.tracker.service;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

import dagger.android.AndroidInjection;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.inject.Inject;

import uz.uzgps.android.tracker.asynctask.ISettingUpdater;
import uz.uzgps.android.tracker.asynctask.TeltonikaSender;
import uz.uzgps.android.tracker.connection.LocalInfo;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.db.datasource.DataSourceTrackPoint;
import uz.uzgps.android.tracker.db.tables.TrackPoint;

public class GPSLoggerService extends Service implements LocationListener {
    public static final String COMMAND = "COMMAND";
    public static final int EXTRA_COMMAND_START = 0;
    public static final int EXTRA_COMMAND_PAUSE = 1;
    public static final int EXTRA_COMMAND_RESUME = 2;
    public static final int EXTRA_COMMAND_STOP = 3;
    private static final String SERVICESTATE_TRACKID = "SERVICESTATE_TRACKID";
    private static final String SERVICESTATE_SEGMENTID = "SERVICESTATE_SEGMENTID";
    private static final String SERVICESTATE_STATE = "SERVICESTATE_STATE";
    private static final String SERVICESTATE_PRECISION = "SERVICESTATE_PRECISION";
    private static final String SERVICESTATE_DISTANCE = "SERVICESTATE_DISTANCE";
    private static final int STOPLOOPER = 6;
    private static final int ADDGPSSTATUSLISTENER = 0;
    private static final int REQUEST_GLOBAL_NETWORK_LOCATIONUPDATES = 4;
    private static final int REQUEST_CUSTOMGPS_LOCATIONUPDATES = 5;
    /**
     * Metres per second: locationFilter divides distanceTo metres by seconds, and
     * Location.getSpeed also reports metres per second.
     */
    private static final int MAX_REASONABLE_SPEED = 90;
    private static final int MAX_REASONABLE_ALTITUDECHANGE = 200;
    /**
     * Accuracy limit in metres at or above which updates are requested from the network provider
     * instead of GPS, and the value forced when GPS is disabled.
     */
    private static final float GLOBAL_ACCURACY = 1000;
    private static final float GLOBAL_DISTANCE = 500;
    private static final long GLOBAL_INTERVAL = 300000;
    private static final int GPSPROBLEM = 7;
    private static final boolean VERBOSE = true;
    private static final Boolean DEBUG = true;
    public static boolean isGpsUsing = false;
    private static boolean notRunning = true;
    private static GPSLoggerService instance;
    @Inject
    SessionManager sessionManager;
    @Inject
    ISettingUpdater settingUpdater;
    @Inject
    TeltonikaSender teltonikaSender;
    private long trackId = -1;
    private long segmentId = -1;
    // 1 = logging, 2 = paused, 3 = stopped
    private int loggingState = EXTRA_COMMAND_STOP;
    private boolean useWiFi = false;
    private boolean use3g = false;
    /**
     * Largest accepted fix accuracy in metres, refreshed from sessionManager before each listener
     * request; the filter also uses it as the minimum movement between fixes.
     */
    private float maxAcceptableAccuracy = 20;
    /**
     * Metres travelled in the current track, summed from consecutive accepted fixes and saved with
     * the crash state.
     */
    private float distance;
    private long minIntervalTime = 30000;
    private int precision;
    private int mSatellites = 0;
    private boolean startNextSegment;
    private boolean speedSanityCheck;
    /**
     * Rejected fixes kept by addBadLocation; the looper thread writes to it and the heartbeat
     * timer thread reads it, so reads lock the vector itself.
     */
    private Vector<Location> weakLocations;
    private Handler handler;
    private Timer heartbeatTimer;
    private TimerTask heartbeat = null;
    /**
     * Heartbeat period in milliseconds, equal to the minTime last passed to startListening.
     */
    private long checkPeriod;
    /**
     * Sliding window of the last three altitudes used by addSaneAltitude.
     */
    private Queue<Double> altitudes;
    /**
     * Last accepted fix; null means the next fix skips the filter, so pausing or opening a segment
     * clears it.
     */
    private Location previousLocation;
    private LocalInfo localInfo;
    /**
     * True while this service is registered with the location manager; guards against registering
     * twice.
     */
    private boolean isListening;
    private LocationManager locationManager;
    private BroadcastReceiver settingsChangeReceiver;

    public static GPSLoggerService getInstance() {
        if (instance == null)
            instance = new GPSLoggerService();
        return instance;
    }

    public static boolean isNotRunning() {
        return notRunning;
    }

    /**
     * Fixes after the first are filtered; a fix that survives either opens a new segment when one
     * is pending and the device has moved more than four times the accuracy limit, or adds its
     * distance from the previous fix to the track total. Any exception is printed and the fix
     * dropped.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            Location filteredLocation = location;
            if (previousLocation != null && location != null) {
                filteredLocation = locationFilter(location);
            }
            if (filteredLocation != null) {
                if (startNextSegment) {
                    startNextSegment = false;
                    // but don't start a new segment if the user is not moving!
                    if (previousLocation == null || filteredLocation.distanceTo(previousLocation) > 4 * maxAcceptableAccuracy) {
                        startNewSegment();
                    }
                } else {
                    if (previousLocation != null) {
                        distance += previousLocation.distanceTo(filteredLocation);
                    }
                }
                storeLocation(filteredLocation, false);
                broadcastLocation();
                previousLocation = filteredLocation;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same path as onLocationChanged but without locationFilter, so the given fix is always
     * stored, marked as SOS.
     */
    public void onSosButtonPressed(Location location) {
        if (location != null) {
            if (startNextSegment) {
                startNextSegment = false;
                // but don't start a new segment if the user is not moving!
                if (previousLocation == null || location.distanceTo(previousLocation) > 4 * maxAcceptableAccuracy) {
                    startNewSegment();
                }
            } else {
                if (previousLocation != null) {
                    distance += previousLocation.distanceTo(location);
                }
            }
            storeLocation(location, true);
            broadcastLocation();
            previousLocation = location;
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        // A GPS provider becoming enabled asks for a new segment at the next fix, except when
        // precision is 4.
        if (precision != 4)
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
                startNextSegment = true;
            }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onCreate() {
        AndroidInjection.inject(this);
        super.onCreate();
        notRunning = false;
        instance = this;
        // The looper thread creates handler; acquiring the semaphore blocks until it exists,
        // because startLogging and crashRestoreState below send messages through it.
        GPSLoggerServiceThread looper = new GPSLoggerServiceThread();
        looper.start();
        try {
            looper.ready.acquire();
        } catch (InterruptedException e) {
        }

        heartbeatTimer = new Timer("heartbeat", true); // Daemon thread
        weakLocations = new Vector<>(10);
        altitudes = new LinkedList<>();
        loggingState = EXTRA_COMMAND_STOP;
        startNextSegment = false;
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        speedSanityCheck = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("speedsanitycheck", true);
        // Restoring first lets a saved logging or paused state win; startLogging then runs only
        // when nothing was restored.
        crashRestoreState();

        if (loggingState == EXTRA_COMMAND_STOP) { // We probably only want to auto start if we weren't running before
            startLogging();
        }
        makeBroadcastListenerForSessionManager();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleCommand(intent);
        // START_STICKY lets the system recreate the service with a null intent, which
        // handleCommand ignores.
        return Service.START_STICKY;
    }

    /**
     * Intents without the COMMAND extra and command values outside 0 to 3 change nothing.
     */
    private void handleCommand(Intent intent) {
        notRunning = false;
        if (intent == null || !intent.hasExtra(COMMAND))
            return;
        switch (intent.getIntExtra(COMMAND, -1)) {
            case EXTRA_COMMAND_START:
                startLogging();
                break;
            case EXTRA_COMMAND_PAUSE:
                pauseLogging();
                break;
            case EXTRA_COMMAND_RESUME:
                resumeLogging();
                break;
            case EXTRA_COMMAND_STOP:
                stopLogging();
                break;
        }
    }

    @Override
    public void onDestroy() {
        notRunning = true;
        super.onDestroy();
        // The STOPLOOPER message is handled on the looper thread, which stops listening and quits
        // its looper, ending that thread.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingsChangeReceiver);
        heartbeatTimer.cancel();
        heartbeatTimer.purge();
        stopListening();
        Message msg = Message.obtain();
        msg.what = STOPLOOPER;
        handler.sendMessage(msg);
    }

    private void crashProtectState() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(SERVICESTATE_TRACKID, trackId);
        editor.putLong(SERVICESTATE_SEGMENTID, segmentId);
        editor.putInt(SERVICESTATE_PRECISION, precision);
        editor.putInt(SERVICESTATE_STATE, loggingState);
        editor.putFloat(SERVICESTATE_DISTANCE, distance);
        // apply writes asynchronously, so a state saved just before the process dies may not reach
        // storage.
        editor.apply();
    }

    /**
     * Only saved states 1 (logging) and 2 (paused) restore anything; loggingState is set to the
     * opposite state because resumeLogging and pauseLogging act only from that state.
     */
    private synchronized void crashRestoreState() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int savedState = settings.getInt(SERVICESTATE_STATE, EXTRA_COMMAND_STOP);
        if (savedState == 1 || savedState == 2) { // We were logging!
            trackId = settings.getLong(SERVICESTATE_TRACKID, -1);
            segmentId = settings.getLong(SERVICESTATE_SEGMENTID, -1);
            precision = settings.getInt(SERVICESTATE_PRECISION, -1);
            distance = settings.getFloat(SERVICESTATE_DISTANCE, 0);
            if (savedState == 1) {
                loggingState = 2; // Trick the start logging command into running!
                resumeLogging();
            } else {
                loggingState = 1;// Trick the start logging command into running!
                pauseLogging();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected boolean isLogging() {
        return (loggingState == 1);
    }

    /**
     * Ignored unless stopped, so a repeated start does not open another track. Location and status
     * requests are only queued; the looper thread handles them after loggingState becomes 1.
     */
    public synchronized void startLogging() {
        if (loggingState == EXTRA_COMMAND_STOP) {
            startNewTrack();
            sendRequestLocationUpdatesMessage();
            sendRequestStatusUpdateMessage();
            loggingState = 1;
            crashProtectState();
        }
    }

    /**
     * Acts only while logging; clearing previousLocation makes the first fix after resuming skip
     * the filter.
     */
    public synchronized void pauseLogging() {
        if (loggingState == 1) {
            stopListening();
            loggingState = 2;
            previousLocation = null;
            mSatellites = 0;
            crashProtectState();
        }
    }

    /**
     * Acts only while paused; unless precision is 4, the next fix may open a new segment.
     */
    public synchronized void resumeLogging() {
        if (loggingState == 2) {
            if (precision != 4)
                startNextSegment = true;
            sendRequestLocationUpdatesMessage();
            sendRequestStatusUpdateMessage();
            loggingState = 1;
            crashProtectState();
        }
    }

    /**
     * Always stops and saves, whatever the current state.
     */
    public synchronized void stopLogging() {
        loggingState = EXTRA_COMMAND_STOP;
        crashProtectState();
        stopListening();
    }

    /**
     * Does nothing while already listening, so callers stop listening first, or while not logging,
     * so a request queued before a pause or stop is dropped. If GPS is disabled it falls back to
     * the network provider and widens the accuracy limit to 1000 m.
     */
    private synchronized void startListening(String provider, long minTime, float minDistance) {
        if (!isListening && isLogging()) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = false;
            if (manager != null) {
                isGPSEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            if (!isGPSEnabled) {
                provider = LocationManager.NETWORK_PROVIDER;
                maxAcceptableAccuracy = GLOBAL_ACCURACY;
            }
            locationManager.removeUpdates(this);
            // The update interval is 0.7 times minDistance, capped by minTime; for minDistance 50
            // and minTime 30000 this gives 35 ms.
            long acceptableTime = (long) (7.0f * minDistance / 10.0f);
            if (acceptableTime >= minTime) acceptableTime = minTime;
            try {
                // Without both location permissions no updates are requested, though the heartbeat
                // is still scheduled and isListening set.
                if (ActivityCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(provider, acceptableTime, minDistance, this);
                }
            } catch (Exception ex) {
            }
            checkPeriod = minTime;
            if (heartbeat != null) {
                heartbeat.cancel();
                heartbeat = null;
            }

            heartbeat = new Heartbeat(provider);
            // The first heartbeat runs one check period after listening starts and then repeats at
            // that period.
            heartbeatTimer.schedule(heartbeat, checkPeriod, checkPeriod);
            isListening = true;
        }
    }

    private void stopListening() {
        if (isListening) {
            // Unregister gps/network listener
            if (heartbeat != null) {
                heartbeat.cancel();
                heartbeat = null;
            }
            locationManager.removeUpdates(this);
            isListening = false;
        }
    }

    private void sendRequestStatusUpdateMessage() {
        Message msg = Message.obtain();
        msg.what = ADDGPSSTATUSLISTENER;
        handler.sendMessage(msg);
    }

    /**
     * Stops listening first, because startListening does nothing while isListening is true. An
     * accuracy setting of 20 selects GPS; 1000 or more selects the network provider.
     */
    private void sendRequestLocationUpdatesMessage() {
        stopListening();
        maxAcceptableAccuracy = sessionManager.readGpsAccuracy();
        Message msg = Message.obtain();
        if (maxAcceptableAccuracy < GLOBAL_ACCURACY) {
            msg.what = REQUEST_CUSTOMGPS_LOCATIONUPDATES;
        } else {
            msg.what = REQUEST_GLOBAL_NETWORK_LOCATIONUPDATES;
        }

        handler.sendMessage(msg);
    }

    public void readNetworkUsage() {
        this.useWiFi = sessionManager.readUseWifi();
        this.use3g = sessionManager.readUse3g();
    }

    /**
     * Runs on the looper thread; settings are re-read for each message, with the time setting
     * converted from seconds to milliseconds, so 30 becomes 30000.
     */
    private void handleMessage(Message msg) {
        maxAcceptableAccuracy = sessionManager.readGpsAccuracy();
        long minTime = sessionManager.readGpsTime() * 1000;
        float minDist = sessionManager.readGpsDistance();
        switch (msg.what) {
            case REQUEST_CUSTOMGPS_LOCATIONUPDATES:
                startListening(LocationManager.GPS_PROVIDER, minTime, minDist);
                break;
            case REQUEST_GLOBAL_NETWORK_LOCATIONUPDATES:
                startListening(LocationManager.NETWORK_PROVIDER, minTime, minDist);
                break;
            case STOPLOOPER:
                stopListening();
                Looper.myLooper().quit();
                break;
            case GPSPROBLEM:
                startListening(LocationManager.NETWORK_PROVIDER, minTime, minDist);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the fix to store, or null to drop it. Zero latitude or longitude drops it; poor
     * accuracy, movement smaller than the accuracy limit or implausible speed hand it to
     * addBadLocation, which may return a substitute. Implausible speed and altitude values are
     * removed from the fix rather than rejecting it.
     */
    public Location locationFilter(Location location) {
        Location proposedLocation = location;

        if (proposedLocation != null && (proposedLocation.getLatitude() == 0 || proposedLocation.getLongitude() == 0))
            proposedLocation = null;
        if (proposedLocation != null && proposedLocation.getAccuracy() > maxAcceptableAccuracy) {
            proposedLocation = addBadLocation(proposedLocation);
        }
        if (proposedLocation != null && previousLocation != null) {
            if (maxAcceptableAccuracy > previousLocation.distanceTo(proposedLocation)) {
                proposedLocation = addBadLocation(proposedLocation);
            }
        }
        if (speedSanityCheck) {
            if (proposedLocation != null && previousLocation != null) {
                float meters = proposedLocation.distanceTo(previousLocation);
                // Fractional seconds. Fixes with the same time give 0, and the float division then
                // yields Infinity, which is rejected as too fast, or NaN when the distance is also
                // 0, which passes.
                float seconds = (proposedLocation.getTime() - previousLocation.getTime()) / 1000f;
                float speed = meters / seconds;
                // With fixes 1000 m apart and 5 s between them, speed is 200 m/s: above 90, so
                // rejected, and above 180, so the listener is restarted.
                if (speed > MAX_REASONABLE_SPEED) {
                    proposedLocation = addBadLocation(proposedLocation);
                    if (speed > 2 * MAX_REASONABLE_SPEED && precision != 4) {
                        // Consecutive unreasonable speed readings: restart the listener
                        stopListening();
                        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        sendRequestStatusUpdateMessage();
                        sendRequestLocationUpdatesMessage();
                    }
                }
            }
        }
        if (speedSanityCheck) {
            if (proposedLocation != null && proposedLocation.getSpeed() > MAX_REASONABLE_SPEED) {
                proposedLocation.removeSpeed();
            }
        }

        if (speedSanityCheck) {
            if (proposedLocation != null && proposedLocation.hasAltitude()) {
                if (!addSaneAltitude(proposedLocation.getAltitude())) {
                    proposedLocation.removeAltitude();
                }
            }
        }

        if (proposedLocation != null) {
            // A fix passed on here ends the run of rejections, so later bad fixes start counting
            // from zero.
            weakLocations.clear();  // clear unused old bad locations
        }

        return proposedLocation;
    }

    /**
     * Collects a rejected location. Once ten have been collected, the most
     * accurate of them is returned and the collection is cleared; until then
     * null is returned.
     *
     * @param location proposed location
     */
    private Location addBadLocation(Location location) {
        weakLocations.add(location);
        Location bestEffort;
        if (weakLocations.size() < 10) {
            return null;
        } else {
            bestEffort = weakLocations.lastElement();
            for (Location bl : weakLocations) {
                if (bl.hasAccuracy() && bestEffort.hasAccuracy() && bl.getAccuracy() < bestEffort.getAccuracy()) {
                    bestEffort = bl;
                } else if (bl.hasAccuracy() && !bestEffort.hasAccuracy()) {
                    bestEffort = bl;
                }
            }

            synchronized (weakLocations) {
                weakLocations.clear();
            }
        }

        return bestEffort;
    }

    /**
     * Adds alt to the window before averaging, so a rejected altitude still shifts later averages.
     * With 100, 110 and 120 stored, adding 700 drops 100; the average of 110, 120 and 700 is 310,
     * and 700 differs by 390, so false.
     */
    private boolean addSaneAltitude(double alt) {
        double avAlt = 0;
        int count = 0;
        altitudes.add(alt);
        if (altitudes.size() > 3) {
            altitudes.poll();
        }
        for (Double a : altitudes) {
            avAlt += a;
            count++;
        }
        avAlt = avAlt / count;
        if (Math.abs(alt - avAlt) < MAX_REASONABLE_ALTITUDECHANGE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Track and segment ids are fixed at 1 and 2 rather than taken from storage.
     */
    private void startNewTrack() {
        distance = 0;
        trackId = 1;
        startNewSegment();
    }

    private void startNewSegment() {
        previousLocation = null;
        segmentId = 2;
        crashProtectState();
    }

    /**
     * Must run before previousLocation is set to the new fix, since the odometer is the distance
     * to the previous one; whole metres are truncated and 0 is not recorded. SOS points get fixed
     * priority, SOS flag and satellite values.
     */
    public void storeLocation(Location location, boolean sos) {
        TrackPoint trackPoint = locationToTrackPoint(location);
        if (sos) {
            trackPoint.setPriority(3);
            trackPoint.setIoSos(1);
            trackPoint.setSatellites(15);
        }
        if (previousLocation != null && previousLocation != location) {
            int odo = (int) location.distanceTo(previousLocation);
            if (odo > 0) {
                trackPoint.setOdometer(odo);
            }
        }
        DataSourceTrackPoint dataSourceTrackPoint = DataSourceTrackPoint.getInstance(this);
        dataSourceTrackPoint.open();
        dataSourceTrackPoint.save(trackPoint);
        broadcastLocation();
    }

    /**
     * Each local broadcast is sent in its own try, so a failure of the first does not stop the
     * second.
     */
    public void broadcastLocation() {
        try {
            Intent intent = new Intent("broadcast.to.statistics");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (Exception e) {
        }
        try {
            Intent intent = new Intent("broadcast.to.teltonika");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    private TrackPoint locationToTrackPoint(Location location) {
        TrackPoint trackPoint = null;
        if (location != null) {
            trackPoint = new TrackPoint();
            trackPoint.setLatitudeDouble(location.getLatitude());
            trackPoint.setLongitudeDouble(location.getLongitude());
            trackPoint.setTime(location.getTime());
            trackPoint.setSatellites(this.mSatellites);
            if (location.hasAltitude()) {
                trackPoint.setAltitude(location.getAltitude());
            }
            if (location.hasSpeed()) {
                // Converts metres per second to whole km/h: 10 m/s becomes 36.
                trackPoint.setSpeed((int) (location.getSpeed() * 3.6f));
            }
            if (location.hasAccuracy()) {
                trackPoint.setAccuracy(location.getAccuracy());
            }
            if (location.hasBearing()) {
                trackPoint.setAngle((int) (location.getBearing()));
                trackPoint.setBearing(location.getBearing());
            }
            try {
                if (localInfo == null) {
                    localInfo = new LocalInfo(this);
                }
                // A failure to read the battery level is ignored; the point is still saved without
                // it.
                trackPoint.setIoBattery(localInfo.batteryLevel());
            } catch (Exception ex) {
            }
        }
        return trackPoint;
    }

    /**
     * On a settings change, the network flags are re-read and location updates requested again
     * with the new accuracy, time and distance.
     */
    private void makeBroadcastListenerForSessionManager() {
        try {
            settingsChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    readNetworkUsage();
                    sendRequestLocationUpdatesMessage();
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(settingsChangeReceiver, new IntentFilter("broadcast.settings.change"));
        } catch (Exception e) {
        }
    }

    private class GPSLoggerServiceThread extends Thread {
        Semaphore ready = new Semaphore(0);

        GPSLoggerServiceThread() {
            this.setName("GPSLoggerServiceThread");
        }

        @Override
        public void run() {
            // Looper.prepare must come before the Handler is created, so the handler is bound to
            // this thread's queue.
            Looper.prepare();

            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    GPSLoggerService.this.handleMessage(msg);
                }
            };


            if (!TeltonikaSender.isWorking())
                teltonikaSender.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            if (sessionManager.isSerialUsed() && !settingUpdater.isRun())
                settingUpdater.start();
            // Released only after handler is set, which the blocked onCreate relies on.
            ready.release();
            Looper.loop();
        }

    }

    private class Heartbeat extends TimerTask {
        private String provider;

        /**
         * Setting the static isGpsUsing here records which provider the newest heartbeat watches.
         */
        Heartbeat(String provider) {
            this.provider = provider;
            isGpsUsing = this.provider.equals(LocationManager.GPS_PROVIDER);
        }

        @Override
        public void run() {
            if (isLogging()) {
                // If we should be receiving locations
                // check if we've not received anything from the underlying
                // provider within the check period
                Location lastSavedLocation = previousLocation;

                // Takes the newest of the last stored fix and the last weak fix. The lock keeps the
                // looper thread from clearing the list between the check and the read.
                synchronized (weakLocations) {
                    if (!weakLocations.isEmpty()) {
                        if (lastSavedLocation == null) {
                            lastSavedLocation = weakLocations.lastElement();
                        } else {
                            Location weakLocation = weakLocations.lastElement();
                            if (weakLocation.getTime() > lastSavedLocation.getTime()) {
                                lastSavedLocation = weakLocation;
                            }
                        }
                    }
                }
                if (ActivityCompat.checkSelfPermission(GPSLoggerService.this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(GPSLoggerService.this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Location providerLocation = GPSLoggerService.this.locationManager.getLastKnownLocation(provider);
                    if (providerLocation != null) {
                        // A provider fix counts only when it lies within twice the accuracy limit
                        // of the last saved fix and is newer.
                        if (lastSavedLocation != null && lastSavedLocation.distanceTo(providerLocation) < 2 * maxAcceptableAccuracy) {
                            if (providerLocation.getTime() > lastSavedLocation.getTime()) {
                                lastSavedLocation = providerLocation;
                            }
                        }
                    }
                }
                // With a 30000 ms period, a newest fix 40 s old forces paused state and
                // resumeLogging, which opens a new segment and requests updates again.
                // The state is checked again under the service's lock, so a pause that came in
                // meanwhile stands.
                if (lastSavedLocation == null || lastSavedLocation.getTime() + checkPeriod < new Date().getTime()) {
                    synchronized (GPSLoggerService.this) {
                        if (isLogging()) {
                            loggingState = 2;
                            resumeLogging();
                        }
                    }
                }
                // For the network provider, updates are requested again on every beat; that
                // request cancels this heartbeat and schedules a new one.
                if (provider == null || !provider.equals(LocationManager.GPS_PROVIDER)) {
                    sendRequestLocationUpdatesMessage();
                }
            }
        }
    }
}
