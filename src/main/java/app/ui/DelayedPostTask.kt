package app.ui

import java.util.TimerTask

/**
 * TimerTask that posts the host's auto-scroll task to its handler on each tick,
 * if one is set.
 */
class DelayedPostTask(private val host: LodestoneNewsFragment) : TimerTask() {
    override fun run() {
        // Skips the tick when no task is set; otherwise the host's handler runs it.
        val task = host.autoScrollTask ?: return
        host.mainHandler.post(task)
    }
}
