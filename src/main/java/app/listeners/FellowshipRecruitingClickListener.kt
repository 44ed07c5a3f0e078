/*
 * Handles clicks for the fellowship recruiting screen's refine dialog. Mode 0 only closes the
 * dialog. Any other mode first resets every control in the dialog to the activity's committed
 * search state and then shows it. The reset covers the keyword, search target, activity selection
 * and languages, so the dialog always reopens with the committed values rather than leftover
 * edits.
 */
package app.listeners

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class FellowshipRecruitingClickListener(
    private val activity: FellowshipRecruitingActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            ConfirmSelectedConditions -> {
                activity.refineDialog?.dismiss()
            }
            else -> {
                (activity.refineDialog?.findViewById<View>(R.id.input_keyword) as TextInput).setText(activity.keyword)
                (activity.refineDialog?.findViewById<View>(R.id.input_keyword) as TextInput).setHint(R.string.c152_search_keyword_guide)
                // Restores the radio selection from searchTargets at the current targetIndex.
                activity.updateTargetRadio(activity.searchTargets[activity.targetIndex])
                // activityIndex is reset to the committed selectedActivityId before the picker is
                // set, so the picker value and the activity label below agree.
                activity.activityIndex = activity.selectedActivityId

                activity.picker?.value = activity.activityIndex

                (activity.refineDialog?.findViewById<View>(R.id.txt_select_activity) as TextView).text = activity.activities.get(activity.selectedActivityId)?.name
                // checkedLanguages is reset to the committed languages, and each checkbox is
                // ticked only if its language code is in that list.
                activity.checkedLanguages = activity.languages
                (activity.refineDialog?.findViewById<View>(R.id.chk_j) as CheckBox).isChecked = activity.checkedLanguages.contains("ja")
                (activity.refineDialog?.findViewById<View>(R.id.chk_e) as CheckBox).isChecked = activity.checkedLanguages.contains("en")
                (activity.refineDialog?.findViewById<View>(R.id.chk_f) as CheckBox).isChecked = activity.checkedLanguages.contains("fr")
                (activity.refineDialog?.findViewById<View>(R.id.chk_d) as CheckBox).isChecked = activity.checkedLanguages.contains("de")
                activity.refineDialog?.show()
            }
        }
    }

    /**
     * These are the mode values passed to the constructor; any value other than
     * ConfirmSelectedConditions takes the reset-and-show path.
     */
    companion object {
        const val ConfirmSelectedConditions = 0
        const val ShowRefineConditionsDialog = 1
    }
}
