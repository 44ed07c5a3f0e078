/*
 * Shows the activity's number picker dialog on click. The picker is set to the stored index first
 * so that it opens on that value. A null picker or dialog skips its step.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.FellowshipRecruitingActivity

/** ピッカーの値を戻してからダイアログを表示する */
class NumberPickerClickListener(
    val activity: FellowshipRecruitingActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.picker?.value = activity.activityIndex
        activity.pickerDialog?.show()
    }
}
