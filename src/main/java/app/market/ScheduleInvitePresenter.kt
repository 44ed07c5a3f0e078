/*
 * Sends a new schedule with its invited members to ScheduleProvider, and loads an existing
 * schedule by id, reporting progress to a ScheduleSettingsView. inviteMembers puts the current
 * character first in the member list, builds optional room info from the download state, and trims
 * the repeat rule. It then shows the loading overlay and requests the add, passing a final
 * callback that hides the overlay and tells the view the schedule was saved. InviteResultHandler
 * stores a returned snapshot only when it carries a schedule. loadSchedule reports an empty id to
 * the view instead of fetching.
 */
package app.market

import android.content.Context
import app.model.GroupCrest
import app.model.ScheduleSnapshot
import app.model4.ItemStatusHolder
import app.model4.ResourceRef
import app.model4.StartupDownloadState
import app.provider.ScheduleProvider
import app.database.ScheduleStore
import app.ui.view.ScheduleSettingsView
import com.quanefen.sight.SightApplication

class ScheduleInvitePresenter(
    val context: Context,
    val scheduleSettingsView: ScheduleSettingsView
) {

    fun inviteMembers(
        crest: String,
        emblemId: String,
        emblemBg: String,
        emblemIcon: Int,
        scheduleId: String,
        invitedMemberIds: List<String>,
        schedule: ScheduleSnapshot.RepeatSchedule,
        resourceState: StartupDownloadState?,
        isLeaderMark: Boolean,
        isGroupFilter: Boolean
    ) {
        // The copy leaves the caller's list untouched. The current character goes to index 0, so
        // invited [a, b] becomes [me, a, b].
        val memberIds = ArrayList<String>(invitedMemberIds)
        val ownerChar = SightApplication.instance.myCharacterId
        memberIds.add(0, ownerChar)

        // Counts only the invited members, not the added owner, so one invited member gives a
        // private room key.
        val roomInfo = buildRoomInfo(resourceState, invitedMemberIds.size)

        // A loop of 0 or 1 sends no repeat rule, and neither does an unknown type. Each known type
        // keeps only its own field: types 0 and 1 drop days and date, 2 keeps the week days, and 3
        // keeps the month day.
        val rule: ScheduleSnapshot.RepeatRule? = when {
            schedule.rule.loop.toInt() <= 1 -> null
            else -> when (schedule.rule.cycle) {
                0, 1 -> ScheduleSnapshot.RepeatRule(
                    schedule.rule.loop,
                    schedule.rule.cycle,
                    ArrayList(),
                    0,
                    schedule.rule.timezone
                )

                2 -> ScheduleSnapshot.RepeatRule(
                    schedule.rule.loop,
                    schedule.rule.cycle,
                    schedule.rule.week,
                    0,
                    schedule.rule.timezone
                )

                3 -> ScheduleSnapshot.RepeatRule(
                    schedule.rule.loop,
                    schedule.rule.cycle,
                    ArrayList(),
                    schedule.rule.month,
                    schedule.rule.timezone
                )

                else -> null
            }
        }

        // The overlay is turned off only by the last callback passed to requestAddSchedule.
        scheduleSettingsView.setLoadingOverlayVisible(true)
        ScheduleProvider.getInstance().requestAddSchedule(
            crest,
            emblemId,
            emblemBg,
            emblemIcon,
            scheduleId,
            memberIds,
            isLeaderMark,
            isGroupFilter,
            schedule.schedules,
            rule,
            roomInfo,
            ScheduleInvitePresenter.InviteResultHandler,
            {
                scheduleSettingsView.setLoadingOverlayVisible(false)
                scheduleSettingsView.onScheduleSaved()
            }
        )
    }

    /**
     * Returns null for a null state. Otherwise it branches on the ordinal of the status decoded
     * from progress. Ordinal 6 uses the resource rid, 4 and 5 use the group crest's name, icon and
     * background, and any other ordinal, or a missing resource or crest, yields null.
     */
    private fun buildRoomInfo(
        resourceState: StartupDownloadState?,
        memberCount: Int
    ): ScheduleSnapshot.RoomInfo? {
        if (resourceState == null) {
            return null
        }
        val status = ItemStatusHolder.ItemStatus.fromValue(resourceState.progress)
        return when (status.ordinal) {
            6 -> {
                val resource: ResourceRef? = resourceState.resource
                if (resource == null) {
                    null
                } else {
                    ScheduleSnapshot.RoomInfo(resource.rid)
                }
            }

            4, 5 -> {
                val crest: GroupCrest? = resourceState.state
                if (crest == null) {
                    null
                } else {
                    // A single invited member gets a private chat, otherwise a party chat
                    val resKey: String = if (memberCount == 1) "tell" else "party"
                    ScheduleSnapshot.RoomInfo(
                        resKey,
                        crest.name,
                        crest.icon,
                        crest.background
                    )
                }
            }

            else -> null
        }
    }

    /**
     * An empty id never reaches the provider; the view is told directly.
     */
    fun loadSchedule(sid: String) {
        if (sid.isEmpty()) {
            scheduleSettingsView.onScheduleIdEmpty()
            return
        }
        // The error and update handlers get this presenter, and the updater also gets the
        // requested id.
        ScheduleProvider.getInstance().fetchSchedule(
            sid,
            null,
            CleanupAction,
            ScheduleLoadErrorHandler(this),
            ScheduleUpdater(sid, this),
            true
        )
    }

    /**
     * Stateless shared handler; it returns before saving when either the snapshot or its schedule
     * is null.
     */
    object InviteResultHandler : (ScheduleSnapshot?) -> Unit {
        override fun invoke(snapshot: ScheduleSnapshot?) {
            if (snapshot == null) return
            snapshot.schedule ?: return
            ScheduleStore.saveSchedule(snapshot)
        }
    }
}
