/*
 * Supplies device identity strings plus battery and signal levels as integers.
 */
package uz.uzgps.android.tracker.connection

interface ILocalInfo {
    fun loadDeviceName(): String
    fun loadImei(): String
    fun loadPhoneNumber(): String
    fun batteryLevel(): Int
    fun gsmSignalLevel(): Int
}
