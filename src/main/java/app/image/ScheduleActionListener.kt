package app.image

import android.view.View

/**
 * An error dialog's button that hands the press to the screen's ScheduleCallback: mode 1 runs it
 * again (onReset), any other mode reloads the screen (onRefresh).
 */
class ScheduleActionListener(private val callback: ScheduleCallback, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (mode == 1) callback.onReset() else callback.onRefresh()
    }
}
