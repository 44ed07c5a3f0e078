/*
 * Tracks the activity most recently created or resumed, as reported through the Application
 * lifecycle callbacks it implements, and exposes it in currentActivity for direct reads.
 */
package activity.tracker

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    @JvmField var currentActivity: Activity? = null

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        this.currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The reference is cleared only when the destroyed activity is the tracked one, so
        // destroying an older activity after a newer one resumed keeps the newer reference.
        if (activity == this.currentActivity) {
            this.currentActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        this.currentActivity = activity
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        bundle: Bundle
    ) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
