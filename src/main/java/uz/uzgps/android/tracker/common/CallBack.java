/*
 * Single-method callback through which a SettingsData result is handed back to a caller.
 */
package uz.uzgps.android.tracker.common;

import uz.uzgps.android.tracker.api.SettingsData;

public interface CallBack {
    void call(SettingsData settingsData);
}
