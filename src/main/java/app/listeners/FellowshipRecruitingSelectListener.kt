/*
 * Applies the picker's chosen activity: it stores the index, shows that activity's name in the
 * refine dialog and closes the picker dialog.
 */
package app.listeners

import android.view.View
import android.widget.TextView
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * 分类选择按钮监听器
 */
class FellowshipRecruitingSelectListener(private val activity: FellowshipRecruitingActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // A null picker falls back to index 0.
        activity.activityIndex = activity.picker?.value ?: 0
        (activity.refineDialog?.findViewById<View>(R.id.txt_select_activity) as TextView).text =
            activity.activities[activity.activityIndex]?.name
        activity.pickerDialog?.dismiss()
    }
}
