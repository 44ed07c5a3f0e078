/*
 * On any tap, checks the third radio button, clears the other two, sets the activity's attendance
 * to 0 and then refreshes the activity's button state.
 */
package app.listeners

import android.view.View
import android.widget.RadioButton
import com.quanefen.sight.view.ScheduleResponseActivity

class ScheduleResponseOptionListener(private val option0Button: RadioButton, private val option1Button: RadioButton, private val option2Button: RadioButton, private val activity: ScheduleResponseActivity) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        option0Button.isChecked = false
        option1Button.isChecked = false
        option2Button.isChecked = true
        activity.attendance = 0
        // This runs after attendance is set, so the update sees the new value.
        activity.updateButtonState()
    }
}
