/*
 * Groups platform helpers: a browser Intent, a network check and icon state.
 */
package uz.uzgps.android.tracker.utils.interfaces

import android.content.Intent

interface IUtil {
    fun openBrowserActivity(): Intent
    fun isNetworkActive(): Boolean

    fun changeIconState(state: Int)
}
