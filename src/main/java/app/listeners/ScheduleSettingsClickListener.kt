/*
 * Opens one of two follow-up screens from the schedule settings screen, chosen by the action code
 * given at construction: 0 opens repeat settings and any other value opens share option selection.
 * Both branches read the current state straight from the activity and pack it into an Intent. They
 * then launch it through the activity's result launcher, so results return to that launcher, and
 * apply the slide transition afterwards.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.chat.ScheduleIntentData
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity
import com.quanefen.sight.view.ScheduleSettingsActivity
import com.quanefen.sight.view.ScheduleShareOptionSelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.Calendar

class ScheduleSettingsClickListener(
    private val activity: ScheduleSettingsActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(action) {
            0 -> {
                // Repeat
                val startTime = activity.calendar.time
                val selectedEndTimeOption = activity.endTimeSpinner?.selectedItem
                // Only a HoldTimeOption gives a duration. A null spinner or any other item gives 0
                // hours, so the end equals the start.
                val hours = when (selectedEndTimeOption) {
                    is ScheduleSettingsActivity.HoldTimeOption -> selectedEndTimeOption.hours
                    else -> 0
                }
                // The end is the start plus the hours, so a 10:00 start with a 2-hour option gives
                // 12:00. A separate Calendar is used so that activity.calendar itself is left
                // unchanged.
                val endTime = Calendar.getInstance().apply {
                    time = startTime
                    add(Calendar.HOUR, hours)
                }.time

                val intent = Intent(activity, ScheduleRepeatSettingsActivity::class.java)
                val data = ScheduleIntentData().apply {
                    isEdit = activity.isEdit
                    parentSid = activity.repeatInfo.parentSid
                    repeatSchedules = activity.repeatSchedules
                    repeatRule = activity.repeatRule
                    startDate = startTime
                    endDate = endTime
                    repeatSchedule = activity.repeatInfo
                }
                intent.putExtra("INTENT_DATA", data)
                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
            }
            else -> {
                // Share
                val intent = Intent(activity, ScheduleShareOptionSelectActivity::class.java)
                intent.putExtra("INVITED_MEMBER_IDS", ArrayList(activity.participantIds))
                intent.putExtra("SHARE_OPTION_PARAMS", activity.shareOption)
                intent.putExtra("SCHEDULE_NAME", activity.inputName.text)
                // This passes the value held before this click, because the flag is set only after
                // launching.
                intent.putExtra("OPENED_SHARE_OPTION", activity.optionOpened)
                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
                // After the first launch this stays true for the rest of the screen's life.
                activity.optionOpened = true
            }
        }
    }
}
