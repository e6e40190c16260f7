/*
 * Reports whether the active network is connected right now.
 */
package io.dalnozo.gog.client.utils

import android.content.Context
import android.net.ConnectivityManager

object NetUtils {

    @Suppress("DEPRECATION")
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // False when there is no active network.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
