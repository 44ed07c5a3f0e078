package app.ui

import android.view.View
import androidx.appcompat.widget.SearchView
import app.image.ScheduleCallback

class ClickDispatcher(
    val target: Any?,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Mode decides which type target is cast to. A target of another type throws
        // ClassCastException.
        when (mode) {
            0 -> (target as SearchView).clearFocus()

            1 -> (target as ScheduleCallback).onReset()
        }
    }
}
