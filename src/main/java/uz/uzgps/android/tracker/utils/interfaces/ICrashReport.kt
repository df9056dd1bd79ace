/*
 * Contract for reporting throwables, passing log text and toggling crash collection.
 */
package uz.uzgps.android.tracker.utils.interfaces

interface ICrashReport {
    fun report(th: Throwable)
    fun log(log: String)
    fun logcat(priority: Int, tag: String, message: String)
    val isCrashCollectionEnabled: Boolean
    fun setCrashCollectionEnabled(enable: Boolean)
}
