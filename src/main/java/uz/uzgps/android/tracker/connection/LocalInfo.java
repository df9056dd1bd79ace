package uz.uzgps.android.tracker.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Reads the phone's identity and its current battery and signal readings. A value the phone
 * refuses (no permission, no radio) comes back empty or as -1 for the battery and 0 for the signal.
 */
public class LocalInfo implements ILocalInfo {

    private Context context;

    public LocalInfo(Context context) {
        this.context = context;
    }

    @Override
    public String loadDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public String loadImei() {
        try {
            String imei = telephony().getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public String loadPhoneNumber() {
        try {
            String number = telephony().getLine1Number();
            return number == null ? "" : number;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @Override
    public int batteryLevel() {
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return -1;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /**
     * 0 (none) to 4 (great); phones older than API 28 give 0.
     */
    @Override
    public int gsmSignalLevel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SignalStrength strength = telephony().getSignalStrength();
            if (strength != null) return strength.getLevel();
        }
        return 0;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
