/*
 * Builds one tracker each for battery charging, battery-not-low, network state and
 * storage-not-low, all on the application context and the shared executor.
 */
package app.network

import android.content.Context
import android.os.Build
import app.threading.ExecutorProvider
import androidx.work.impl.constraints.NetworkState

class ConstraintsTrackers(context: Context, taskExecutor: ExecutorProvider) {

    val batteryChargingTracker: ConstraintTracker<Boolean> =
        BatteryChargingTracker(context.applicationContext, taskExecutor)
    /**
     * Battery-not-low and storage-not-low share BroadcastTracker and differ only by the trailing
     * integer argument.
     */
    val batteryNotLowTracker: BroadcastTracker =
        BroadcastTracker(context.applicationContext, taskExecutor, 0)

    /**
     * Below API 24 the broadcast-based tracker is used; otherwise the API 24 tracker is used.
     */
    val networkStateTracker: ConstraintTracker<NetworkState> =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            NetworkStateTrackerPreN(context.applicationContext, taskExecutor)
        } else {
            NetworkStateTrackerApi24(context.applicationContext, taskExecutor)
        }

    val storageNotLowTracker: ConstraintTracker<Boolean> =
        BroadcastTracker(context.applicationContext, taskExecutor, 1)
}
