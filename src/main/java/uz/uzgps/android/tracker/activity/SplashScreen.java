package uz.uzgps.android.tracker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.common.Config;

/**
 * Shown for SPLASH_DISPLAY_LENGTH ms at start; StarterActivity goes on when it returns.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        new Handler().postDelayed(() -> {
            setResult(Activity.RESULT_OK);
            finish();
        }, Config.SPLASH_DISPLAY_LENGTH);
    }
}
