/*
 * Handles clicks on the repeat settings screen by action code: 0 returns the edited settings to
 * the caller and closes, 1 and 2 forward the click to the weekly or monthly radio, and any other
 * code shows a reset confirmation dialog.
 */
package app.listeners

import android.app.Activity
import android.view.View
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity
import activity.tracker.GameDataCache
import app.ui2.MessageDialog

class ScheduleRepeatClickListener(val activity: ScheduleRepeatSettingsActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // A rule that repeats more than once gets an interval of 1 instead of 0
                val repeatSettings = activity.repeatSettings
                // A null settings object or rule leaves loopType null, which skips the adjustment.
                val loopType = if (repeatSettings == null) null else repeatSettings.rule?.loop
                if (loopType != null && loopType > 1) {
                    var interval = activity.repeatSettings?.rule?.cycle
                    // Only an interval of exactly 0 changes; for example loop 2 with cycle 0
                    // becomes cycle 1, while loop 1 keeps cycle 0.
                    if (interval != null && interval == 0) {
                        activity.repeatSettings?.rule?.cycle = 1
                    }
                }

                // The caller gets an OK result carrying the screen name under ACTIVITY_NAME and
                // the possibly adjusted settings under REPEAT_INFO.
                val intentWithExtra = MiscUtils.intentWithExtra("ACTIVITY_NAME", "ScheduleRepeatSettingsActivity")
                intentWithExtra.putExtra("REPEAT_INFO", activity.repeatSettings)
                activity.setResult(Activity.RESULT_OK, intentWithExtra)
                activity.finish()
            }
            1 -> {
                activity.weeklyRadio?.performClick()
            }
            2 -> {
                activity.monthlyRadio?.performClick()
            }
            else -> {
                // A dialog already showing is dismissed first, and the new one is kept in
                // extraState so a later click can dismiss it in turn.
                val dialog = activity.extraState
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss()
                }

                val messageDialog = GameDataCache.instance.findDialogByName("Schedule_Repeat_Setting_Reset_Confirm")
                val customDialog = MessageDialog(activity, messageDialog, null)
                activity.extraState = customDialog
                customDialog.onCancelListener = ScheduleRepeatClickListener2(activity, 1)
                customDialog.show()
            }
        }
    }
}
