package com.quanefen.sight

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Follows the whole process (ProcessLifecycleOwner): started while one of the app's screens is
 * visible, stopped once all of them are in the background.
 */
class SightAppLifecycleObserver(private val application: SightApplication) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        application.inForeground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        application.inForeground = false
    }
}
