/*
 * Re-evaluates the schedule response screen's button state after every text edit, while per-change
 * text notifications are ignored.
 */
package app.listeners

import android.text.Editable
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.ScheduleResponseActivity

class ScheduleResponseTextWatcher(
    val activity: ScheduleResponseActivity
) : TextInput.TextChangedListener {

    override fun afterTextChanged(editable: Editable) {
        activity.updateButtonState()
    }

    override fun onTextChanged(text: String) {
    }
}
