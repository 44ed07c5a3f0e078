package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import constraints.NetworkState
import work.Logger
import work.update.ActiveNetworkHelper
import work.update.NetworkCapabilitiesHelper

private val TAG = Logger.tagWithPrefix("NetworkStateTracker")

/**
 * Snapshot of the active network; with no active NetworkInfo, connected and notRoaming are both
 * false.
 */
internal fun getActiveNetworkState(manager: ConnectivityManager): NetworkState {
    val activeNetworkInfo: NetworkInfo? = manager.activeNetworkInfo
    val connected = activeNetworkInfo != null && activeNetworkInfo.isConnected
    // A SecurityException while reading capabilities makes validated false instead of failing the
    // whole snapshot.
    val validated: Boolean = try {
        val network: Network? = ActiveNetworkHelper.getActiveNetwork(manager)
        val capabilities = NetworkCapabilitiesHelper.getNetworkCapabilities(manager, network)
        capabilities != null && NetworkCapabilitiesHelper.hasCapability(
            capabilities, NetworkCapabilities.NET_CAPABILITY_VALIDATED
        )
    } catch (e: SecurityException) {
        Logger.get()
        false
    }
    val metered = manager.isActiveNetworkMetered
    val notRoaming = activeNetworkInfo != null && !activeNetworkInfo.isRoaming
    return NetworkState(connected, validated, metered, notRoaming)
}
