package uz.uzgps.android.tracker.asynctask;

/**
 * Keeps this phone's settings in step with the API.
 */
public interface ISettingUpdater {

    /**
     * Loads the server's settings now and then periodically, in the background.
     */
    void start();

    boolean isRun();

    /**
     * Sends this phone's stored settings to the API, off the main thread.
     */
    void saveSetting();
}
