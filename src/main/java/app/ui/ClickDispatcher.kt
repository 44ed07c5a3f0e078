package app.ui

import android.view.View
import androidx.appcompat.widget.SearchView
import app.image.ScheduleCallback
import com.google.android.material.datepicker.MaterialDatePicker

class ClickDispatcher(
    val target: Any?,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Mode decides which type target is cast to. A target of another type throws
        // ClassCastException. Any mode besides 0 or 1 expects a MaterialDatePicker.
        when (mode) {
            0 -> (target as SearchView).clearFocus()

            1 -> (target as ScheduleCallback).onReset()

            else -> (target as MaterialDatePicker<*>).apply {
                J.setEnabled(f().P())
                H.toggle()
                w = if (w != 1) 1 else 0
                k(H)
                j()
            }
        }
    }
}
