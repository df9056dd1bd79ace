package uz.uzgps.android.tracker.utils.impl

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import uz.uzgps.android.tracker.R
import uz.uzgps.android.tracker.activity.StarterActivity
import uz.uzgps.android.tracker.common.Config
import uz.uzgps.android.tracker.connection.SessionManager
import uz.uzgps.android.tracker.utils.interfaces.IUtil

/**
 * Android-side helpers: the web page intent, the network state and the launcher icon.
 */
class UtilImpl(private val context: Context, sessionManager: SessionManager) : IUtil {

    override fun openBrowserActivity(): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.web_page)))

    override fun isNetworkActive(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /**
     * Hiding disables the launcher activity, so its icon leaves the launcher; the service keeps
     * running.
     */
    override fun changeIconState(state: Int) {
        val setting = if (state == Config.HIDE_ICON) PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        else PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, StarterActivity::class.java), setting, PackageManager.DONT_KILL_APP)
    }
}
