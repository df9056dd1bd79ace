/*
 * Runs an SOS alert off the main thread. doInBackground takes the given location or, with both
 * location permissions, the last known GPS fix and then the network one. It hands any location to
 * the GPS logger service, queues a Teltonika ping, and texts the SOS numbers stored in the
 * session. The static working flag is set while a task runs and cleared on finish or cancel, so
 * callers can check isWorking. storeLocation separately saves a location as an SOS track point and
 * notifies local receivers.
 */
package uz.uzgps.android.tracker.asynctask;

import android.content.BroadcastReceiver;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;

import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.activity.MapActivity;
import uz.uzgps.android.tracker.api.SosPhoneNumbers;
import uz.uzgps.android.tracker.connection.LocalInfo;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.db.datasource.DataSourceTrackPoint;
import uz.uzgps.android.tracker.db.tables.TrackPoint;
import uz.uzgps.android.tracker.service.GPSLoggerService;

public class SosSender extends AsyncTask<Location, String, String> {
    private BroadcastReceiver broadcastReceiver;
    /**
     * Static and shared by every instance: the last task to start or finish sets it, so one
     * finishing task clears it for all.
     */
    private static boolean working = false;
    private LocalBroadcastManager localBroadcastManager;

    private MapActivity activity = null;
    private Context context;
    private SessionManager sessionManager;

    public SosSender(Context context, MapActivity mainMap, SessionManager sessionManager) {
        this.context = context;
        localBroadcastManager = LocalBroadcastManager.getInstance(context);

        activity=mainMap;
        this.sessionManager = sessionManager;
    }

    public static boolean isWorking() {
        return working;
    }

    @Override
    protected void onPreExecute() {
        working=true;
    }

    @Override
    protected String doInBackground(Location ... locations) {
        working=true;
        Location location = null;
        try {
            // Only the first location argument is used; a missing or null one triggers the
            // last-known-location lookup.
            if (locations!=null && locations.length>0) {
                location = locations[0];
            }
            if (location==null) {
                LocationManager lm =  (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Both fine and coarse permission must be granted; otherwise location stays null
                // and the SMS goes out without coordinates.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                    if ( lm != null) {
                        // Fall back to the network provider when GPS has no last known location
                        location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location == null) {
                            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        }
                    }
                }
            }

            // Errors from the logger service or the Teltonika queue are printed and swallowed, so
            // the SMS step below still runs.
            try {
                if (location != null) {
                    GPSLoggerService service = GPSLoggerService.getInstance();
                    service.onSosButtonPressed(location);
                }
                // Queued even when no location was found.
                TeltonikaSender.pinToQueue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            sendSmsToAllNumbers(location);

        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        working=false;
        // Runs on the main thread, so the activity can update its SOS state here.
        activity.setSosNotSending(false);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled task skips onPostExecute, so the flag must be cleared here too or isWorking
        // would stay true.
        working=false;
    }

    private void waitLittle(long value) {
        try {
            Thread.sleep(value);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each broadcast has its own try, so a failure sending the first does not stop the second.
     */
    private void broadcastChanges() {
        try {
            Intent intent1 = new Intent("broadcast.to.statistics");
            localBroadcastManager.sendBroadcast(intent1);
        } catch (Exception e1) {
            // Leave without marring
        }
        try {
            Intent intent2 = new Intent("broadcast.to.teltonika");
            localBroadcastManager.sendBroadcast(intent2);
        } catch (Exception e2) {
            // Leave without marring
        }
    }


    /**
     * Synchronized on this instance so two saves do not overlap. The point is marked with priority
     * 3 and the SOS flag 1, then saved and announced to the statistics and Teltonika receivers.
     */
    public synchronized void storeLocation(Location location) {
        TrackPoint trackPoint = locationToTrackPoint(location);
        trackPoint.setPriority(3);
        trackPoint.setIoSos(1);
        DataSourceTrackPoint dataSourceTrackPoint = DataSourceTrackPoint.getInstance(context.getApplicationContext());
        dataSourceTrackPoint.open();
        dataSourceTrackPoint.save(trackPoint);
        broadcastChanges();
    }

    /**
     * Returns null for a null location. Only fields the location reports are set, and satellites
     * is always 0. Speed goes from m/s to km/h and is truncated, so 2.9 m/s gives 10.44 and then
     * 10. A bearing of 359.7 gives an angle of 359, while the exact value is kept in bearing.
     */
    private TrackPoint locationToTrackPoint(Location location) {
        TrackPoint trackPoint = null;
        if (location != null) {
            trackPoint = new TrackPoint();
            trackPoint.setLatitudeDouble(location.getLatitude());
            trackPoint.setLongitudeDouble(location.getLongitude());
            trackPoint.setTime(location.getTime());
            trackPoint.setSatellites(0);
            if (location.hasAltitude()) trackPoint.setAltitude(location.getAltitude());
            if (location.hasSpeed()) trackPoint.setSpeed((int) (location.getSpeed() * 3.6F));
            if (location.hasAccuracy()) trackPoint.setAccuracy(location.getAccuracy());
            if (location.hasBearing()) {
                trackPoint.setAngle((int) location.getBearing());
                trackPoint.setBearing(location.getBearing());
            }
            LocalInfo localInfo = new LocalInfo(context);
            trackPoint.setIoBattery(localInfo.batteryLevel());
        }
        return trackPoint;
    }

    /**
     * All seven stored numbers get the same text; with no stored numbers nothing is sent.
     */
    private void sendSmsToAllNumbers(Location location) {
        String deviceSerialNumber = sessionManager.readDeviceSerial();
        SosPhoneNumbers sosPhoneNumbers = sessionManager.readSosPhoneNumber();
        String smsTextTemplate = context.getString(R.string.smsText);
        // The coordinates are passed as strings, so the template's placeholders must accept
        // strings. The order is serial, latitude, longitude; without a location both are empty.
        String smsMessageText = String.format(smsTextTemplate,deviceSerialNumber, location != null ? location.getLatitude() + "" : "", location != null ? location.getLongitude() + "" : "");
        if (sosPhoneNumbers!=null) {
            sendSms(sosPhoneNumbers.getPhoneNumber1(), smsMessageText);
            sendSms(sosPhoneNumbers.getPhoneNumber2(), smsMessageText);
            sendSms(sosPhoneNumbers.getPhoneNumber3(), smsMessageText);
            sendSms(sosPhoneNumbers.getPhoneNumber4(), smsMessageText);
            sendSms(sosPhoneNumbers.getPhoneNumber5(), smsMessageText);
            sendSms(sosPhoneNumbers.getPhoneNumber6(), smsMessageText);
            sendSms(sosPhoneNumbers.getPhoneNumber7(), smsMessageText);
        }
    }


    /**
     * Numbers or messages of 6 characters or fewer, or null, are skipped silently. Send failures
     * are swallowed and no sent or delivery intent is passed.
     */
    private void sendSms(String phoneNumber, String message) {
        if ((phoneNumber != null) && (phoneNumber.length() > 6) &&
                (message != null) && (message.length() > 6)) {
            try {
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(phoneNumber, null, message, null, null);
            } catch (Exception exception) {
            }
        }
    }
}
