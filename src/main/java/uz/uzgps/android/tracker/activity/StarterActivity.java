/*
 * Acts as the app's launch gate. It starts the GPS logging service, asking for location and
 * storage permissions first on Android 6.0 and later, and shows the splash screen. It then routes
 * either to registration or to a password dialog before opening the map. onActivityResult drives
 * the flow: the splash result picks registration or the password check from the serial status read
 * in onCreate, and a successful registration leads to the same password check. The save button,
 * the keyboard Done action and checkPassword form one path, and the supplied CallBack runs only on
 * a matching entry.
 */
package uz.uzgps.android.tracker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.common.CallBack;
import uz.uzgps.android.tracker.common.Config;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.service.GPSLoggerService;

public class StarterActivity extends AppCompatActivity {

    /**
     * Permissions requested together on API 23 and later. Their order matters, because
     * onRequestPermissionsResult inspects only the first grant result, which belongs to
     * ACCESS_COARSE_LOCATION.
     */
    final String[] PERMISSIONS = {
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Request code that ties the runtime permission request to its answer; the Snackbar retry
     * reuses it, so retries land in the same case.
     */
    private static final int REQUEST_TO_PERMISSION = 1002;
    @Inject
    SessionManager sessionManager;

    /**
     * Set in onCreate and read when the splash screen returns, to choose between registration and
     * the password dialog.
     */
    private boolean mustStartRegistration;
    /**
     * Numeric code that the parsed dialog input must equal in checkPassword.
     */
    private final int PASSWORD = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate, so sessionManager is set before readSerialStatus
        // below uses it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // The splash result arrives later, after mustStartRegistration has been assigned at the
        // end of this method.
        runGpsService();
        showSplashScreen();

        // Registration is required unless the stored serial status is "U"
        String serialStatus = sessionManager.readSerialStatus();
        // The null check comes first, so a missing status sets the flag to true without calling
        // equals on null.
        mustStartRegistration = serialStatus == null || !serialStatus.equals(Config.SERIAL_STATUS_USED);
    }

    private void runGpsService() {

        // Both the permission check and the service start are skipped when GPSLoggerService
        // reports that it is running.
        if (GPSLoggerService.isNotRunning()) {

            // Runtime permissions exist only from API 23; older versions grant them at install, so
            // the service starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermissions();
            } else {
                startService(new Intent(this, GPSLoggerService.class));
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermissions() {

        // If any permission is missing, all four are requested, and the service then starts from
        // onRequestPermissionsResult instead of here.
        if (!hasPermissions(PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_TO_PERMISSION);
        } else {
            startService(new Intent(this, GPSLoggerService.class));
        }
    }

    /**
     * Returns false at the first permission that is not granted. Below API 23 the loop is skipped
     * and the result is always true.
     */
    private boolean hasPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            for (String permission : permissions)
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_TO_PERMISSION:
                // Only grantResults[0] is checked, so the service starts once coarse location is
                // granted, whatever the other answers are. An empty array falls to the Snackbar
                // branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startService(new Intent(this, GPSLoggerService.class));
                } else {
                    // The indefinite Snackbar stays until its ENABLE action re-requests the same
                    // permissions, which brings the answer back to this method.
                    Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions", Snackbar.LENGTH_INDEFINITE)
                            .setAction("ENABLE", view -> requestPermissions(PERMISSIONS,
                                        REQUEST_TO_PERMISSION)).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The splash result code is ignored; any return from SplashScreen continues to
            // registration or the password check.
            case Config.REQUEST_SPLASHSCREEN:
                if (mustStartRegistration) {
                    showRegistrationScreen();
                } else {
                    openPasswordCheckDialog(object -> {
                        showMainScreen();
                    });
                }
                break;
            // RESULT_OK goes on to the password dialog and RESULT_CANCELED closes this activity.
            // Any other code leaves the activity open with nothing new shown.
            case Config.REQUEST_REGISTRATION:
                if (resultCode == Activity.RESULT_OK) {
                    openPasswordCheckDialog(object -> {
                        showMainScreen();
                    });
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }
                break;
        }
    }

    private void showSplashScreen() {

        Intent intent = new Intent(this, SplashScreen.class);
        startActivityForResult(intent, Config.REQUEST_SPLASHSCREEN);
    }

    private void showRegistrationScreen() {
        Intent intent = new Intent(this, RegistrationActivity.class);
        startActivityForResult(intent, Config.REQUEST_REGISTRATION);
    }

    /**
     * finish runs right after MapActivity is launched, so this activity leaves the back stack and
     * Back from the map does not return to it.
     */
    private void showMainScreen() {
        Intent intent = new Intent(this, MapActivity.class);
        startActivityForResult(intent, Config.REQUEST_MAIN_SCREEN);
        finish();
    }

    /**
     * Builds the dialog from check_password_dialog. completeListener is passed through to
     * checkPassword and runs only after a correct entry.
     */
    private void openPasswordCheckDialog(final CallBack completeListener) {

        final AppCompatDialog dialog = new AppCompatDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);

        View view = inflater.inflate(R.layout.check_password_dialog, null, false);
        final TextInputEditText et1 = view.findViewById(R.id.etPass1);
        et1.setFocusable(true);
        final AppCompatButton buttonSave = view.findViewById(R.id.buttonPositive);
        final ConstraintLayout rootLayout = view.findViewById(R.id.rootLayout);

        // Back dismisses the dialog without calling completeListener, even though the dialog is
        // non-cancelable. Returning false lets the key event continue to default handling.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
            }
            return false;
        });

        // Done on the keyboard is routed through the save button so both paths share
        // checkPassword; returning true consumes the action.
        et1.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                buttonSave.performClick();
                return true;
            }
            return false;
        });

        buttonSave.setOnClickListener(v -> checkPassword(et1, rootLayout, dialog, completeListener));

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Width is half the screen width in pixels, for example 540 on a 1080-pixel-wide display;
        // the height wraps the content.
        dialog.getWindow().setLayout((int) (getScreenWidth(StarterActivity.this) * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside do not close the dialog; only the Back listener above or a correct
        // password does.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void checkPassword(TextInputEditText et1, ConstraintLayout layout, AppCompatDialog dialog, CallBack
            callBack) {
        // Empty or non-integer input throws in parseInt and becomes -2, which does not equal
        // PASSWORD and so takes the failure branch.
        String enteredPassword = et1.getText().toString();
        int password;
        try {
            password = Integer.parseInt(enteredPassword);
        } catch (Exception e) {
            password = -2;
        }
        if (password == PASSWORD) {
            Toast.makeText(this, R.string.pass_correct, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            // The dialog is dismissed before the callback runs; a null callback just closes the
            // dialog.
            if (callBack != null) {
                callBack.call(null);
            }
        } else {
            // A wrong entry clears the field, shows a toast and shakes the root layout, leaving
            // the dialog open for another try.
            et1.getText().clear();
            Toast.makeText(this, R.string.pass_in_correct, Toast.LENGTH_SHORT).show();
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            layout.startAnimation(shake);
        }
    }

    /**
     * Reads the default display size into a Point and returns its x value, the width in pixels
     * used to size the password dialog.
     */
    public int getScreenWidth(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }
}
