/*
 * Reports whether any network the ConnectivityManager knows of is currently in the CONNECTED
 * state.
 */
package app.control.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import app.control.AppControlCore

object NetworkUtils {

fun isNetworkConnected(caller: Any?): Boolean {
    val cm = AppControlCore.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    // On API 21 and later each Network is checked through getNetworkInfo, and older releases scan
    // allNetworkInfo. Either way the first CONNECTED entry returns true, and a missing service, a
    // null list or no connected entry returns false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        if (cm != null) {
            val networks = cm.allNetworks
            if (networks != null) {
                for (network in networks) {
                    val networkInfo = cm.getNetworkInfo(network)
                    if (networkInfo?.state == NetworkInfo.State.CONNECTED)
                        return true
                }
            }
        }
    } else {
        if (cm != null) {
            val infos = cm.allNetworkInfo
            if (infos != null) {
                for (nw in infos) {
                    if (nw.state == NetworkInfo.State.CONNECTED)
                        return true
                }
            }
        }
    }

    return false
}
}
