/*
 * Handles three click actions on the schedule settings screen, chosen by the action code given at
 * construction. Code 0 opens member selection through the activity's result launcher, passing the
 * edit and copy state, the schedule, the share option and member IDs. Code 1 closes the screen,
 * and any other code shows the date picker.
 */
package app.listeners

import android.content.Intent
import app.model.ScheduleSnapshot
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.ScheduleMemberSelectActivity
import com.quanefen.sight.view.ScheduleSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ScheduleSettingsClickListener3(
    val activity: ScheduleSettingsActivity,
    val action: Int,
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        when (action) {
            0 -> {
                val intent = Intent(activity, ScheduleMemberSelectActivity::class.java).apply {
                    putExtra("EDIT", activity.isEdit)
                    // COPY is true only when not editing but a schedule exists: isEdit false with
                    // scheduleInfo set gives true, while isEdit true gives false.
                    putExtra("COPY", !activity.isEdit && activity.scheduleInfo != null)
                    putExtra("SCHEDULE", activity.scheduleInfo)
                    putExtra(
                        "INVITED_MEMBER_IDS",
                        ArrayList(activity.participantIds),
                    )
                    val characters = activity.scheduleInfo?.characters
                    // With no characters or no schedule, EXISTING_MEMBER_IDS is left out; return
                    // exits onClick because apply is inline.
                    if (characters == null) {
                        putExtra("SHARE_OPTION_PARAMS", activity.shareOption)
                        activity.activityResultLauncher.launch(this)
                        activity.overrideBackTransition(R.anim.slide_from_right)
                        return
                    }
                    // Existing members, excluding the current character
                    val memberIds = characters
                        .filter { i: ScheduleSnapshot.CharacterEntry -> i.cid != SightApplication.characterId }
                        .map { it.cid }
                    // For cids 10, 20 and 30 with current characterId 20, this puts [10, 30].
                    putExtra("EXISTING_MEMBER_IDS", ArrayList(memberIds))
                    putExtra(
                        "SHARE_OPTION_PARAMS",
                        activity.shareOption
                    )
                    activity.activityResultLauncher.launch(this)
                    activity.overrideBackTransition(R.anim.slide_from_right)
                    return
                }
            }

            1 -> {
                activity.finish()
                activity.overrideTransition(R.anim.hold, R.anim.slide_to_right)
                return
            }

            else -> {
                // Nothing happens when the activity has no date picker.
                activity.datePicker?.show(activity.supportFragmentManager, "datePicker")
                return
            }
        }
    }
}
