/*
 * Shows tracking statistics. These are the newest stored track point (time, position, altitude,
 * heading, speed and accuracy), the count of points still to send, and the send counters kept by
 * SessionManager. setViews reads all of these and fills the text views. It runs on create, after
 * the reset button clears the counters, and whenever a local broadcast with action
 * broadcast.to.statistics arrives. The receiver is registered in onStart and removed in onStop, so
 * broadcast refreshes happen only between those calls.
 */
package uz.uzgps.android.tracker.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dagger.android.AndroidInjection;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.common.Config;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.db.datasource.DataSourceTrackPoint;
import uz.uzgps.android.tracker.db.tables.TrackPoint;
import uz.uzgps.android.tracker.utils.interfaces.IUtil;

public class StatisticsActivity extends AppCompatActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate; a click on it starts the intent returned by
     * util.openBrowserActivity.
     */
    @BindView(R.id.url)
    TextView tvUrl;
    /**
     * Created and registered in each onStart and unregistered in onStop.
     */
    private BroadcastReceiver broadcastReceiver;

    @Inject
    SessionManager sessionManager;

    @Inject
    IUtil util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        ButterKnife.bind(this);

        DataSourceTrackPoint dataSourceTrackPoint = DataSourceTrackPoint.getInstance(getApplicationContext());
        // The shared data source is opened before setViews queries it.
        dataSourceTrackPoint.open();

        setViews();

        tvUrl.setOnClickListener(v -> startActivity(util.openBrowserActivity()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        makeBroadcastListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    private void setViews() {

        DataSourceTrackPoint dataSourceTrackPoint = DataSourceTrackPoint.getInstance(getApplicationContext());
        // Asks for the single newest point. A null or empty list leaves trackPoint null, which
        // blanks every field based on the point.
        List<TrackPoint> trackPointList = dataSourceTrackPoint.getLast(1);
        TrackPoint trackPoint = null;
        if (trackPointList != null && trackPointList.size() > 0) {
            trackPoint = trackPointList.get(0);
        }

        TextView textView = findViewById(R.id.iTUpdateTime);
        if (trackPoint != null && trackPoint.getTime() != null) {
            // Pattern is hours, minutes and seconds, then day, month and four-digit year, in the
            // default locale.
            SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss dd.MM.yyyy", Locale.getDefault());
            String str = fmt.format(trackPoint.getTime());
            textView.setText(str);
        } else {
            textView.setText("");
        }

        textView = findViewById(R.id.iTLatitude);
        if (trackPoint != null && trackPoint.getLatitudeDouble() != null) {
            // Coordinates are shown with four decimals, so 41.311081 prints as 41.3111; the
            // default locale decides the decimal separator.
            textView.setText(String.format(Locale.getDefault(), "%.4f", trackPoint.getLatitudeDouble()));
        } else {
            textView.setText("");
        }

        textView = findViewById(R.id.iTLongitude);
        if (trackPoint != null && trackPoint.getLongitudeDouble() != null) {
            textView.setText(String.format(Locale.getDefault(), "%.4f", trackPoint.getLongitudeDouble()));
        } else {
            textView.setText("");
        }

        textView = findViewById(R.id.iTHeight);
        if (trackPoint != null && trackPoint.getAltitude() != null) {
            // Altitude is rounded to whole meters with the unitMeter string appended, so 431.6
            // shows as 432 followed by the unit.
            textView.setText(String.format("%.0f " + getString(R.string.unitMeter), trackPoint.getAltitude()));
        } else {
            textView.setText("");
        }

        textView = findViewById(R.id.iTDirection);
        if (trackPoint != null && trackPoint.getAngle() != null) {
            int angle = trackPoint.getAngle();
            // Angle ranges map to four labels: [45,135) is North, [135,225) is West and [225,315)
            // is South. Everything else is East, including 0 to 44, 315 and above, and negatives.
            // For example, 90 gives North and 200 gives West.
            if (angle >= 45 && angle < 135) {
                textView.setText(getString(R.string.unitDirectionNorth));
            } else if (angle >= 135 && angle < 225) {
                textView.setText(getString(R.string.unitDirectionWest));
            } else if (angle >= 225 && angle < 315) {
                textView.setText(getString(R.string.unitDirectionSouth));
            } else {
                textView.setText(getString(R.string.unitDirectionEast));
            }
        } else {
            textView.setText("");
        }

        textView = findViewById(R.id.iTSpeed);
        if (trackPoint != null && trackPoint.getSpeed() != null) {
            // Speed is printed as stored, followed by the unitKmPerHour string.
            String text = trackPoint.getSpeed() + " " + getString(R.string.unitKmPerHour);
            textView.setText(text);
        } else {
            textView.setText("");
        }

        textView = findViewById(R.id.iTAccuracy);
        if (trackPoint != null && trackPoint.getAccuracy() != null) {
            textView.setText(String.format("%.0f " + getString(R.string.unitMeter), trackPoint.getAccuracy()));
        } else {
            textView.setText("");
        }

        textView = findViewById(R.id.iTRecordQueue);
        // The count of points waiting to be sent is always queried. It is shown only when the
        // newest point exists and has an accuracy value; otherwise the field is blank.
        long value = dataSourceTrackPoint.getCountToSend();
        if (trackPoint != null && trackPoint.getAccuracy() != null) {
            textView.setText(value + "");
        } else {
            textView.setText("");
        }

        textView = findViewById(R.id.iTLastConnect);
        long time = sessionManager.readSendTrackConnectionTime();
        // A stored time of 0, as after a reset, leaves the field blank. Any other millisecond
        // value is formatted like the update time.
        if (time > 0) {
            Timestamp timeInTimestamp = new Timestamp(time);
            SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss dd.MM.yyyy", Locale.getDefault());
            String str = fmt.format(timeInTimestamp);
            textView.setText(str);
        } else {
            textView.setText("");
        }

        textView = findViewById(R.id.iTSentRecords);
        value = sessionManager.readSendTrackCount();
        String text = value + "";
        textView.setText(text);

        textView = findViewById(R.id.iTOutgoing);
        value = sessionManager.readSendTrackTrafficOut();
        // Byte counts are turned into short human-readable sizes with a unit such as kB or MB.
        String str = Formatter.formatShortFileSize(this, value);
        textView.setText(str);

        textView = findViewById(R.id.iTInbox);
        value = sessionManager.readSendTrackTrafficIn();
        str = Formatter.formatShortFileSize(this, value);
        textView.setText(str);
    }

    private void showSettingsScreen() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivityForResult(intent, Config.REQUEST_SETTINGS);
    }

    /**
     * Handles clicks for buttonDataReset and iBBack by view id; clicks from other views do
     * nothing.
     */
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.buttonDataReset:
                // Counters are cleared first, so the refresh shows zero counts and a blank
                // last-connect time.
                clearTrafficData();
                setViews();
                break;
            case R.id.iBBack:
                Intent returnIntent = new Intent();
                // Returns RESULT_CANCELED with an empty intent to the activity that started this
                // one.
                setResult(Activity.RESULT_CANCELED, returnIntent);
                finish();
                break;
        }
    }

    private void clearTrafficData() {
        sessionManager.saveSendTrackConnectionTime(0L);
        sessionManager.saveSendTrackCount(0);
        sessionManager.saveSendTrackTrafficIn(0);
        sessionManager.saveSendTrackTrafficOut(0);
    }

    private void makeBroadcastListener() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setViews();
            }
        };

        // Registered with the local broadcast manager, so only in-process broadcasts with exactly
        // this action string trigger a refresh.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("broadcast.to.statistics"));
    }
}
