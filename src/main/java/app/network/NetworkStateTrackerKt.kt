/*
 * Takes a one-off snapshot of the active network through ConnectivityManager and turns it into a
 * WorkManager NetworkState.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.work.impl.constraints.NetworkState
import androidx.work.Logger
import androidx.work.impl.utils.getActiveNetworkCompat
import androidx.work.impl.utils.getNetworkCapabilitiesCompat
import androidx.work.impl.utils.hasCapabilityCompat

private val TAG = Logger.tagWithPrefix("NetworkStateTracker")

/**
 * Connected and not-roaming both come from the active NetworkInfo and are false when there is no
 * active network; metered is read straight from the manager.
 */
internal fun getActiveNetworkState(manager: ConnectivityManager): NetworkState {
    val activeNetworkInfo: NetworkInfo? = manager.activeNetworkInfo
    val connected = activeNetworkInfo != null && activeNetworkInfo.isConnected
    // Validated holds only if the active network's capabilities exist and include
    // NET_CAPABILITY_VALIDATED; a SecurityException while reading them yields false.
    val validated: Boolean = try {
        val network: Network? = manager.getActiveNetworkCompat()
        val capabilities = manager.getNetworkCapabilitiesCompat(network)
        capabilities != null && capabilities.hasCapabilityCompat(
            NetworkCapabilities.NET_CAPABILITY_VALIDATED
        )
    } catch (e: SecurityException) {
        Logger.get()
        false
    }
    val metered = manager.isActiveNetworkMetered
    val notRoaming = activeNetworkInfo != null && !activeNetworkInfo.isRoaming
    return NetworkState(connected, validated, metered, notRoaming)
}
