/*
 * Handles clicks on the schedule settings screen. The constructor's action value picks the
 * behaviour: 0 shows or hides the category grid, and any other value submits the form. A submit
 * reads the name, detail, category, participants, repeat info and start calendar from the activity
 * and computes an end time from the selected hold-time option. It then edits an existing schedule,
 * creates one with participants, or creates one alone. Paths that need participant answers hand a
 * Snapshot to a response activity through the activity's result launcher, and the others call the
 * presenter or ScheduleProvider directly.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.ScheduleGroupResponseActivity
import com.quanefen.sight.view.ScheduleResponseActivity
import com.quanefen.sight.view.ScheduleSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache
import app.chat.Snapshot
import app.market.AlarmScheduler
import app.market.RefreshAction3
import app.model.ScheduleSnapshot.ParticipationInfo
import app.model.ScheduleSnapshot.RepeatRule
import app.model.ScheduleSnapshot.ScheduleSlot
import app.model4.ItemDiff
import app.provider.ScheduleProvider
import app.ui2.MessageDialog
import java.util.Calendar

/**
 * The action is fixed when the listener is built, so each button gets its own instance with the
 * matching value.
 */
class ScheduleSettingsClickListener2(
    val settingsActivity: ScheduleSettingsActivity,
    val action: Int
) : View.OnClickListener {

    // Toggles the category grid between visible and gone.
    private fun showCategoryGrid() {

        if (settingsActivity.categoryGrid != null) {

            val v: Int = settingsActivity.categoryGrid?.visibility ?: View.GONE
            // Only GONE turns into VISIBLE, so both VISIBLE and INVISIBLE become GONE.
            settingsActivity.categoryGrid?.visibility = if (v == View.GONE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun onClick(v: View?) {

        when (action) {
            0 -> {

                showCategoryGrid()
            }
            else -> {
                // An empty name shows the named error dialog and stops, and nothing is sent.
                if (settingsActivity.inputName.text.isEmpty()) {
                    val dialog = GameDataCache.instance.findDialogByName("Schedule_Make_Ng_Empty")
                    MessageDialog(settingsActivity, dialog, null).show()
                    return
                }

                val now = settingsActivity.calendar.time
                // A missing selection, or one that is not a HoldTimeOption, counts as 0 hours, so
                // the end time equals the start; a start of 18:00 with a 3-hour option ends at
                // 21:00.
                val hold = settingsActivity.endTimeSpinner?.selectedItem as? ScheduleSettingsActivity.HoldTimeOption
                val cal = Calendar.getInstance()
                cal.time = now
                // Calendar.add carries into the next day, so 23:00 plus 2 hours gives 01:00 on the
                // following date.
                cal.add(Calendar.HOUR, hold?.hours ?: 0)
                val endTime = cal.time

                // The edit path runs only when the flag is set and the stored schedule info is
                // loaded; otherwise the code falls through to the creation paths.
                if (settingsActivity.isEdit && settingsActivity.scheduleInfo != null) {
                    val info = settingsActivity.scheduleInfo!!
                    // The stored millisecond span becomes whole hours by truncation, so 5,400,000
                    // ms (90 minutes) counts as 1 hour.
                    val oldDurationHour = (info.endTime - info.startTime).toInt() / 3600 / 1000
                    val hold = settingsActivity.endTimeSpinner?.selectedItem as? ScheduleSettingsActivity.HoldTimeOption
                    val newDurationHour = hold?.hours ?: 0
                    val e = settingsActivity.calendar.time
                    val c = Calendar.getInstance()
                    c.time = e
                    c.add(Calendar.HOUR, newDurationHour)
                    val end = c.time
                    // Stores on the activity whether the chosen start differs from startDate.
                    settingsActivity.startTimeChanged = settingsActivity.startDate != e
                    // This is true only when the schedule had exactly one character and
                    // participants are now being added.
                    val disableChat = info.characters.count() == 1 && settingsActivity.participantIds.isNotEmpty()

                    // Participants have to answer again when the time of the schedule or of any occurrence changed
                    val resetParticipants = when {
                        // The when takes its first match, so a schedule with at most one
                        // character, or with no participants, never resets, even if its times
                        // moved.
                        info.characters.count() <= 1 -> false
                        settingsActivity.participantIds.isEmpty() -> false
                        settingsActivity.startTimeChanged -> true
                        oldDurationHour != newDurationHour -> true
                        else -> ItemDiff(ArrayList(settingsActivity.repeatSchedules), settingsActivity.repeatInfo.schedules).pairs.any {
                            val before = (it as ItemDiff.DiffPair).oldItem
                            val after = it.newItem
                            before == null || after == null || before.startTime != after.startTime
                        }
                    }

                    // A schedule counts as created by this user when its parentSid equals its own
                    // sid.
                    val isCreator = info.parentSid == info.sid
                    val isDeleteExceptionSchedule =
                        isCreator && !settingsActivity.isIndependent && info.repetition.rule.loop!! > 1 && settingsActivity.repeatInfo.rule.loop == 1
                    val isChangeToRecurFromSingle =
                        info.repetition.rule.loop == 1 && settingsActivity.repeatInfo.rule.loop == 1
                    val disableRecur = isChangeToRecurFromSingle || settingsActivity.isIndependent

                    if (disableChat || resetParticipants) {
                        // A loop of 1 or less opens ScheduleResponseActivity, and larger loops
                        // open the group screen.
                        val intent5 = Intent(settingsActivity,
                            if (settingsActivity.repeatInfo.rule.loop!! <= 1) ScheduleResponseActivity::class.java else ScheduleGroupResponseActivity::class.java)
                        val snapshot = Snapshot()
                        snapshot.tag = info.sid
                        snapshot.key = info.parentSid
                        snapshot.label = settingsActivity.inputName.text
                        snapshot.createdAt = e
                        snapshot.updatedAt = end
                        snapshot.source = settingsActivity.inputDetail.text
                        snapshot.rank = settingsActivity.categoryId
                        snapshot.tags = settingsActivity.participantIds
                        snapshot.origin = settingsActivity.shareOption
                        // Defaults to the first occurrence's answer, which throws if that list is
                        // empty; the loop below replaces it with the occurrence whose sid matches
                        // info.sid.
                        snapshot.state = info.repetition.schedules[0].joinInfo
                        snapshot.kind = settingsActivity.repeatInfo
                        snapshot.enabled = disableChat
                        snapshot.hidden = resetParticipants
                        snapshot.locked = disableRecur
                        snapshot.archived = isDeleteExceptionSchedule

                        // Occurrences whose start time moved lose their participation answer
                        for (s in settingsActivity.repeatInfo.schedules) {
                            // Occurrences are matched by sid; ones with no earlier counterpart
                            // keep their current answer.
                            val previous = settingsActivity.repeatSchedules.find { it.sid == s.sid }
                            if (previous != null && previous.startTime != s.startTime) {
                                s.joinInfo.join = 0
                            }
                        }

                        for (s in info.repetition.schedules) {
                            if (info.sid == s.sid) {
                                snapshot.state = s.joinInfo
                            }
                        }

                        intent5.putExtra("INTENT_DATA", snapshot)
                        // The snapshot goes to the response screen, and the return keeps the rest
                        // of the click from running.
                        settingsActivity.activityResultLauncher.launch(intent5)
                        settingsActivity.overrideBackTransition(R.anim.slide_from_right)
                        return
                    } else {
                        // When no answers need resetting, the edit is sent straight to the
                        // presenter, which must be non-null here or the call throws.
                        settingsActivity.presenter!!.inviteMembers(info.parentSid, info.sid, settingsActivity.inputName.text, settingsActivity.categoryId,
                            settingsActivity.inputDetail.text, settingsActivity.participantIds, settingsActivity.repeatInfo, settingsActivity.shareOption, disableRecur, isDeleteExceptionSchedule)
                        return
                    }
                } else if (settingsActivity.participantIds.isNotEmpty()) {
                    // A new schedule with participants goes through the same response screen,
                    // chosen by loop count.
                    val intent5 = Intent(settingsActivity,
                        if (settingsActivity.repeatInfo.rule.loop!! <= 1) ScheduleResponseActivity::class.java else ScheduleGroupResponseActivity::class.java)
                    val snapshot = Snapshot()
                    snapshot.label = settingsActivity.inputName.text
                    snapshot.createdAt = now
                    snapshot.updatedAt = endTime
                    snapshot.source = settingsActivity.inputDetail.text
                    snapshot.rank = settingsActivity.categoryId
                    snapshot.tags = settingsActivity.participantIds
                    snapshot.origin = settingsActivity.shareOption
                    snapshot.kind = settingsActivity.repeatInfo

                    // Clears the sid of every occurrence in the repeat info that the snapshot
                    // carries.
                    for (sc in settingsActivity.repeatInfo.schedules) {
                        sc.sid = null
                    }

                    intent5.putExtra("INTENT_DATA", snapshot)
                    settingsActivity.activityResultLauncher.launch(intent5)

                } else {
                    // With no occurrences, one slot from now to the computed end is added, so the
                    // request always carries at least one.
                    if (settingsActivity.repeatInfo.schedules.isEmpty()) {
                        settingsActivity.repeatInfo.schedules.add(
                            ScheduleSlot(
                                now.time,
                                endTime.time
                            )
                        )
                    }
                    // Every slot is reset to no sid and the ParticipationInfo("", 1, "") answer
                    // before it is sent.
                    for (schedule in settingsActivity.repeatInfo.schedules) {
                        schedule.sid = null
                        schedule.joinInfo = ParticipationInfo("", 1, "")
                    }
                    settingsActivity.presenter?.let {
                        val title = settingsActivity.inputName.text
                        val rank = settingsActivity.categoryId
                        val source = settingsActivity.inputDetail.text
                        val tags = mutableListOf<String>()
                        tags.addAll(settingsActivity.participantIds)
                        // The user's own character id is placed at index 0, so participants [a, b]
                        // become [me, a, b].
                        tags.add(0, SightApplication.instance.getMyCharacterId())

                        // Cycles 0 and 1 drop the week list and month, 2 keeps only the week list,
                        // 3 keeps only the month, and any other cycle yields null.
                        val rule: RepeatRule? = when (settingsActivity.repeatInfo.rule.cycle) {
                            0, 1 -> RepeatRule(settingsActivity.repeatInfo.rule.loop, settingsActivity.repeatInfo.rule.cycle, ArrayList<Int>(), 0, settingsActivity.repeatInfo.rule.timezone)
                            2 -> RepeatRule(settingsActivity.repeatInfo.rule.loop, settingsActivity.repeatInfo.rule.cycle, settingsActivity.repeatInfo.rule.week, 0, settingsActivity.repeatInfo.rule.timezone)
                            3 -> RepeatRule(settingsActivity.repeatInfo.rule.loop, settingsActivity.repeatInfo.rule.cycle, ArrayList<Int>(), settingsActivity.repeatInfo.rule.month, settingsActivity.repeatInfo.rule.timezone)
                            else -> null
                        }
                        // The loading overlay is turned on before the rule is checked.
                        it.scheduleSettingsView.setLoadingOverlayVisible(true)
                        // The create request is sent only for a non-null rule, with AlarmScheduler
                        // and RefreshAction3 both built around the presenter.
                        rule?.let { r ->
                            ScheduleProvider.getInstance().requestCreateChatRoom(title, rank, source,
                                tags, settingsActivity.repeatInfo.schedules, r, null,
                                AlarmScheduler(it), RefreshAction3(it))
                        }
                    }
                }
            }
        }
    }
}
