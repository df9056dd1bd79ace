/*
 * Implements the crash-reporting contract with empty methods, so every report and log call is
 * discarded.
 */
package uz.uzgps.android.tracker.utils.impl

import uz.uzgps.android.tracker.utils.interfaces.ICrashReport

class CrashReporterImpl : ICrashReport {

    override fun report(th: Throwable) {
    }

    override fun log(log: String) {
    }

    override fun logcat(priority: Int, tag: String, message: String) {
    }

    /**
     * Stays false, because setCrashCollectionEnabled does nothing.
     */
    override val isCrashCollectionEnabled = false

    override fun setCrashCollectionEnabled(enable: Boolean) {
    }
}
