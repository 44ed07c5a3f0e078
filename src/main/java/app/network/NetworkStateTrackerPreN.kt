/*
 * Tracks network state on devices older than API 24 by listening for connectivity broadcasts.
 */
package app.network

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.threading.ExecutorProvider
import androidx.work.impl.constraints.NetworkState
import androidx.work.Logger

internal class NetworkStateTrackerPreN(
    context: Context, taskExecutor: ExecutorProvider
) : BroadcastReceiverConstraintTracker<NetworkState>(context, taskExecutor) {

    private val connectivityManager: ConnectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * The first state is read directly, and each CONNECTIVITY_ACTION broadcast later replaces it
     * with a fresh snapshot.
     */
    override fun readState() = getActiveNetworkState(connectivityManager)

    override fun createIntentFilter() = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    override fun onBroadcastReceive(intent: Intent) {
        // Broadcasts with any other action leave the current state unchanged.
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            Logger.get()
            state = getActiveNetworkState(connectivityManager)
        }
    }
}
