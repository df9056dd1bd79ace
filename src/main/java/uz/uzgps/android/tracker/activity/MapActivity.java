package uz.uzgps.android.tracker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import dagger.android.AndroidInjection;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

import timber.log.Timber;

import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.api.basic.VersionApi;
import uz.uzgps.android.tracker.asynctask.ISettingUpdater;
import uz.uzgps.android.tracker.asynctask.SosSender;
import uz.uzgps.android.tracker.asynctask.TeltonikaSender;
import uz.uzgps.android.tracker.asynctask.UzGpsHttpClient;
import uz.uzgps.android.tracker.common.Config;
import uz.uzgps.android.tracker.common.LocalMaps;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.db.datasource.DataSourceTrackPoint;
import uz.uzgps.android.tracker.db.tables.TrackPoint;
import uz.uzgps.android.tracker.statuselement.StatusElement;
import uz.uzgps.android.tracker.utils.interfaces.ICrashReport;
import uz.uzgps.android.tracker.utils.interfaces.IUtil;

public class MapActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    @Inject
    ISettingUpdater settingsUpdaterRunner;

    private SharedPreferences preferences;
    private DataSourceTrackPoint dataSourceTrackPoint;
    private int tailColor = Color.WHITE;
    private TrackPoint trackPointWhereAmI = null;
    private boolean sosNotSending = true;
    private GoogleApiClient googleApiClient;

    @BindView(R.id.fabSos)
    AppCompatImageButton fabSos;

    @BindView(R.id.buttonSettings)
    AppCompatImageButton buttonSetting;

    @Inject
    SessionManager sessionManager;

    @Inject
    ICrashReport crash;

    @Inject
    IUtil util;

    @Inject
    UzGpsHttpClient uzgpsHttpClient;

    @Inject
    TeltonikaSender teltonikaSender;


    @BindView(R.id.tvUrl)
    AppCompatTextView tvUrl;
    private LocalMaps localMaps = new LocalMaps();

    @BindView(R.id.mapView)
    MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before anything else in onCreate, because the steps below read the
        // @Inject fields such as sessionManager, crash and settingsUpdaterRunner.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // Builds the location client right away only if fine location is granted. Otherwise it
        // asks for the permission, and onRequestPermissionsResult builds the client once the
        // permission is granted.
        startLocationClient();

        setContentView(R.layout.activity_maps);
        // Binding must follow setContentView. The @BindView fields stay null until then, and
        // initMap, initOthers and initListeners all use them.
        ButterKnife.bind(this);

        checkForNewVersion();
        initMap();
        initOthers();
        initListeners();
        checkAndSetDefaultPassword();

        // Starts the updater only if it is not already running, so recreating the activity does
        // not start a second one.
        if (!settingsUpdaterRunner.isRun()) {
            settingsUpdaterRunner.start();
        }
    }

    private void checkForNewVersion() {
        // loadVersion runs on the io scheduler and the result is handled on the main thread,
        // because checkVersion may show a dialog. Errors are only logged.
        Single.fromCallable(() ->
                uzgpsHttpClient.loadVersion()
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::checkVersion, Timber::e);
    }

    private void checkVersion(VersionApi versionApi) {
        // A null response or a version of 1018 or lower shows nothing.
        if(versionApi!=null && versionApi.getAppVersion() > Config.CURRENT_VERSION) {
            showNotificationAndRouteToGooglePlay();
        }
    }

    /**
     * Because the dialog is not cancelable, back and outside taps leave it open. Only the cancel
     * button closes it, and the update button leaves it showing.
     */
    private void showNotificationAndRouteToGooglePlay() {
        final AppCompatDialog dialog = new AppCompatDialog(this);

        // The view is inflated with no parent and not attached. setContentView attaches it to the
        // dialog.
        ViewGroup nullParent = null;
        View rootView = LayoutInflater.from(this).inflate(R.layout.app_version_dialog, nullParent, false);

        AppCompatButton buttonUpdate = rootView.findViewById(R.id.buttonPositive);
        AppCompatButton buttonCancel = rootView.findViewById(R.id.buttonNegative);


        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            return false;
        });

        buttonUpdate.setOnClickListener(v -> openInGooglePlay());

        buttonCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setContentView(rootView);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setCancelable(false);
        dialog.show();
    }

    private void openInGooglePlay() {
        final String appPackageName = getPackageName();
        try {
            // Tries the store app through a market: URI first. If no activity handles it, the same
            // package's web page opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void initListeners() {
        buttonSetting.setOnClickListener(v -> onSettingsClicked());
        fabSos.setOnClickListener(v -> sendSos());
    }

    public void onSettingsClicked() {
        // With password use off, settings open without a prompt.
        boolean canUsePassword = sessionManager.readUsePassword();
        if (canUsePassword) {
            openPasswordCheckDialog();
        } else {
            openSettings();
        }
    }

    private void checkAndSetDefaultPassword() {
        // When readPassword returns -1, 2345 is saved as the password. Any other stored value is
        // left unchanged.
        int pass = sessionManager.readPassword();
        if (pass == Config.SELECTED_PASSWORD) {
            sessionManager.savePassword(Config.DEFAULT_PASSWORD);
            crash.log("checkAndSetDefaultPassword");
        }
    }

    /**
     * Clicks from any view other than the two zoom buttons are ignored.
     */
    public void onZoom(View view) {
        IMapController controller = mapView.getController();
        switch (view.getId()) {
            case R.id.fabZoomIn:
                controller.zoomIn();
                break;
            case R.id.fabZoomOut:
                controller.zoomOut();
                break;
        }
    }

    private void initOthers() {
        String strTitle = "\u0412\u0435\u0440\u0441\u0438\u044f " + Config.CURRENT_VERSION_STRING;
        tvUrl.setText(strTitle);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        dataSourceTrackPoint = DataSourceTrackPoint.getInstance(getApplicationContext());
        dataSourceTrackPoint.open();
        drawTail();
    }

    private void initMap() {
        // Zoom 16 and the LocalMaps start point hold until drawTail recentres the map.
        mapView.setTileSource(localMaps.MAP_NETEX_OSM);
        MapController mapController = (MapController) mapView.getController();
        mapController.setZoom(Config.ZOOM_OF_MAP);
        mapController.setCenter(localMaps.startPoint);
        mapView.setMultiTouchControls(true);
    }

    private void startLocationClient() {
        // Below API 23 permissions are granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheckSelf = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheckSelf == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
            } else {
                checkLocationPermission();
            }
        } else {
            buildGoogleApiClient();
        }
    }

    /**
     * Replaces googleApiClient and starts connecting. Callers reach it once from onCreate or only
     * when the field is null.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        googleApiClient.connect();
    }

    private void checkLocationPermission() {
        // Does nothing if the permission is already granted. When a rationale should be shown, the
        // request is sent only after the user taps OK. Results come back with request code 99.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", (dialogInterface, i) -> {
                            //Prompt the user once explanation has been shown
                            ActivityCompat.requestPermissions(MapActivity.this,
                                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                    MY_PERMISSIONS_REQUEST_LOCATION);

                        })
                        .create()
                        .show();

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    private void openSettings() {
        crash.log("openSettings");
        Intent intent = new Intent(this, SettingActivity.class);
        // Request code 5 is matched in onActivityResult.
        startActivityForResult(intent, Config.REQUEST_SETTINGS);
    }

    /**
     * Replaces every overlay with the tail polyline and a pin. The pin and map centre go to the
     * first point in the list if its coordinates are set, otherwise to LocalMaps.startPoint. A
     * null or empty list draws an empty line at that start point.
     */
    private void drawTail(List<TrackPoint> trackPointList) {

        ArrayList<GeoPoint> points = new ArrayList<>();
        GeoPoint startPoint = localMaps.startPoint;
        Polyline polyline = new Polyline();
        if (trackPointList != null) {
            for (TrackPoint trackPoint : trackPointList) {
                GeoPoint gp = new GeoPoint(trackPoint.getLatitudeDouble(), trackPoint.getLongitudeDouble());
                points.add(gp);
            }

            if (trackPointList.size() > 0) {
                TrackPoint trackPoint = trackPointList.get(0);
                if (trackPoint != null && trackPoint.getLatitudeDouble() != null && trackPoint.getLongitudeDouble() != null) {
                    startPoint = new GeoPoint(trackPoint.getLatitudeDouble(), trackPoint.getLongitudeDouble());
                }
            }
        }

        polyline.setWidth(2f);
        polyline.setColor(tailColor);
        polyline.setGeodesic(true);
        polyline.setPoints(points);

        mapView.getOverlays().clear();
        mapView.getOverlays().add(polyline);


        MapController mapController = (MapController) mapView.getController();
        mapController.setCenter(startPoint);

        Drawable pinIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_pin, null);
        Marker startMarker = new Marker(mapView);
        // Added after the polyline, so the pin is drawn on top of it.
        mapView.getOverlays().add(startMarker);
        startMarker.setPosition(startPoint);
        startMarker.setIcon(pinIcon);
        // With no info window, tapping the pin opens no bubble.
        startMarker.setInfoWindow(null);
    }

    private long drawTailTime = 0;
    private static final long DRAW_TAIL_TIME_UPDATE = 5000;

    private void drawTail() {
        crash.log("drawTail");
        // Throttle: a redraw happens at most once per 5000 ms. For example, after a redraw at
        // 10000 the next one can happen at 15000 or later. Calls in between are dropped, not
        // deferred. Because drawTailTime starts at 0, the first call always draws.
        if (drawTailTime + DRAW_TAIL_TIME_UPDATE <= System.currentTimeMillis()) {
            drawTailTime = System.currentTimeMillis();
            int tailLength = sessionManager.readMapTailLength();
            StatusElement statusElement = sessionManager.readStatus(getResources());
            if (statusElement != null) {
                // If no status is stored, the previous colour is kept, starting from white.
                tailColor = statusElement.getColor();
            }
            List<TrackPoint> trackPointList = null;
            if (dataSourceTrackPoint != null) {
                trackPointList = dataSourceTrackPoint.getLast(tailLength);
            }
            // The current position is put at index 0, so drawTail centres the map and places the
            // pin there. The list returned by getLast must therefore accept add.
            if (trackPointWhereAmI != null && trackPointList != null) {
                trackPointList.add(0, trackPointWhereAmI);
            }

            drawTail(trackPointList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the settings screen (request code 5) redraws and saves
        // settings. Because of the throttle, the redraw may be skipped.
        if (requestCode == Config.REQUEST_SETTINGS && resultCode == RESULT_OK) {
            drawTail();
            settingsUpdaterRunner.saveSetting();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reconnects on every start. The client is null until location permission has been
        // granted.
        if (googleApiClient != null)
            googleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        // The client is disconnected only on destroy, so it stays connected while the activity is
        // stopped.
        if (googleApiClient != null)
            googleApiClient.disconnect();
        super.onDestroy();
    }

    public void sendSos() {
        if (sosNotSending) {
            sosNotSending = false;
        }
        try {
            // The static guard allows only one SOS send at a time. A tap during a send is silently
            // ignored.
            if (SosSender.isWorking()) return;
            SosSender sosSender = new SosSender(getApplicationContext(), this, sessionManager);

            if (sosSender.getStatus() != AsyncTask.Status.RUNNING) {
                //check permission
                checkLocationPermission();

                // If the fused provider has no last location, or its client is missing or not yet
                // connected, the newest stored track point is used instead. With neither, the
                // cannot_send_sos toast is shown.
                Location loc = googleApiClient != null && googleApiClient.isConnected()
                        ? LocationServices.FusedLocationApi.getLastLocation(googleApiClient) : null;
                if (loc == null) {
                    List<TrackPoint> trackPointList = dataSourceTrackPoint.getLast(1);
                    if (trackPointList != null && trackPointList.size() > 0 && trackPointList.get(0) != null) {
                        loc = new Location("network");
                        TrackPoint trackPoint = trackPointList.get(0);
                        loc.setLongitude(trackPoint.getLongitudeDouble());
                        loc.setLatitude(trackPoint.getLatitudeDouble());
                        loc.setAltitude(trackPoint.getAltitude());
                        loc.setAccuracy(trackPoint.getAccuracy());
                        loc.setSpeed(trackPoint.getSpeed().intValue());
                        loc.setTime(trackPoint.getTime());
                    }
                }

                if (loc != null) {
                    sosSender.execute(loc);
                    // This toast appears as soon as the task is started, before any result is
                    // known.
                    Toast.makeText(this, R.string.sos_sends_succesfully, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.cannot_send_sos, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception only prints a stack trace, and the user sees no toast.
            e.printStackTrace();
        }
    }

    public void setSosNotSending(boolean sosNotSending) {
        this.sosNotSending = sosNotSending;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // Only the first result is checked because only one permission is requested. A
                // client is built only if none exists yet.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, do the location-related task
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        if (googleApiClient == null) {
                            buildGoogleApiClient();
                        }
                    }
                }
                break;
        }
    }

    private void openPasswordCheckDialog() {
        crash.log("openPasswordCheckDialog");
        final AppCompatDialog dialog = new AppCompatDialog(this);

        ViewGroup nullParent = null;
        View rootView = LayoutInflater.from(this).inflate(R.layout.check_password_dialog, nullParent, false);

        TextInputEditText et1 = rootView.findViewById(R.id.etPass1);
        et1.setFocusable(true);
        AppCompatButton buttonSave = rootView.findViewById(R.id.buttonPositive);
        ConstraintLayout rootLayout = rootView.findViewById(R.id.rootLayout);

        // Back closes the dialog even though it is not cancelable. Returning false lets the key
        // also get its default handling.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
            }
            return false;
        });

        // The keyboard's Done action submits the same way as the save button.
        et1.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                buttonSave.performClick();
                handled = true;
            }
            return handled;
        });

        buttonSave.setOnClickListener(v -> {
            checkPassword(et1, rootLayout, dialog);
        });

        dialog.setContentView(rootView);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The dialog is half the screen width in pixels, so a 1080 px screen gives 540.
        dialog.getWindow().setLayout((int) ((getScreenWidth(this) * .5)), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void checkPassword(TextInputEditText et1, ConstraintLayout rootLayout, AppCompatDialog dialog) {
        int savedPass = sessionManager.readPassword();
        String pass = et1.getText().toString();
        // Empty or non-numeric input keeps -2, which fails the check unless the stored password is
        // -2.
        int enteredPass = -2;
        try {
            enteredPass = Integer.parseInt(pass);
        } catch (Exception e) {
        }
        if (enteredPass == savedPass) {
            crash.log("pass correct");
            Toast.makeText(this, R.string.pass_correct, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            openSettings();
        } else {
            // After a wrong entry the field is cleared and the layout shakes, while the dialog
            // stays open.
            et1.getText().clear();
            crash.log("pass incorrect");
            Toast.makeText(this, R.string.pass_in_correct, Toast.LENGTH_SHORT).show();
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            rootLayout.startAnimation(shake);
        }
    }

    public int getScreenWidth(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LocationRequest locationRequest = new LocationRequest();
        // Asks for an update every 1000 ms at balanced power. Without fine location the client
        // stays connected but receives no updates.
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Request location updates
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        crash.log("onLocationChanged:" + location);
        // One TrackPoint is reused across updates, and only its latitude and longitude are set.
        if (trackPointWhereAmI == null) {
            trackPointWhereAmI = new TrackPoint();
        }
        trackPointWhereAmI.setLatitudeDouble(location.getLatitude());
        trackPointWhereAmI.setLongitudeDouble(location.getLongitude());
        // The static isWorking flag keeps a second send from starting while one is running.
        if (!TeltonikaSender.isWorking()) {
            teltonikaSender.execute();
            crash.log("onLocationChanged:teltonika execute:" + location);
        }

        // Location updates arrive about every second, but the throttle in drawTail limits redraws
        // to one per 5 s.
        drawTail();
    }
}
