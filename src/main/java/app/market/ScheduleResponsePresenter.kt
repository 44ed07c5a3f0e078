/*
 * Sends schedule create, edit and member-update requests through ScheduleProvider, showing loading
 * on the view before each request. A successful create or edit response goes to reloadSchedule,
 * which stores it and then, for a new schedule, sets its alarm and opens its detail, or otherwise
 * asks the view to update. An alarm is set by reading the user's alarm setting, turning it into a
 * trigger time, saving an AlarmRecord and rescheduling through ScheduleNotifier. updateMembers
 * sets alarms for returned schedules that have none stored.
 */
package app.market

import activity.tracker.GameDataCache
import android.content.Context
import app.alarm.ScheduleNotifier
import app.database.ScheduleAlarmDao
import app.database.ScheduleStore
import app.model.ScheduleSnapshot
import app.model.ScheduleSnapshot.ParticipationInfo
import app.model.ScheduleSnapshot.RepeatRule
import app.model.ScheduleSnapshot.RepeatSchedule
import app.model.ScheduleSnapshot.RoomInfo
import app.model.ScheduleSnapshot.ScheduleEvent
import app.model4.AlarmRecord
import app.model4.ItemStatusHolder
import app.model4.StartupDownloadState
import app.provider.BaseApiProvider.ApiRequestData
import app.provider.ScheduleProvider
import app.provider.UpdateSchedulesEntryRequestData
import app.ui.view.ScheduleResponseView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import java.util.concurrent.TimeUnit

class ScheduleResponsePresenter(
    private val context: Context,
    private val scheduleResponseView: ScheduleResponseView
) {

    /**
     * Nothing is saved when the response or its schedule is null. Callers pass the edited sid as
     * parentSid, so an empty value marks a newly created schedule.
     */
    fun reloadSchedule(response: ScheduleSnapshot?, parentSid: String) {
        val newSchedule = response?.schedule ?: return
        ScheduleStore.saveSchedule(response)
        if (parentSid.isEmpty()){
            scheduleAlarm(newSchedule)
            scheduleResponseView.openScheduleDetail(newSchedule.sid)
        } else {
            scheduleResponseView.onUpdate()
        }
    }

    fun createSchedule(
        parentSid: String,
        sid: String,
        name: String,
        address: Int,
        comment: String,
        invitedMemberIds: List<String>,
        repeatSchedule: RepeatSchedule?,
        chatRoomStatus: StartupDownloadState?,
        enableInvite : Boolean,
        enableUpdate : Boolean,
    ) {

        val chatMembers = mutableListOf<String>()
        chatMembers.addAll(invitedMemberIds)
        // The current character id goes first at index 0, ahead of the invited members.
        chatMembers.add(0, SightApplication.instance.getMyCharacterId())

        val room = chatRoomStatus?.let {
            // A downloaded or added status sends a full room, typed "tell" only when exactly one
            // member is invited, else "party". A progress status sends just the resource rid.
            // Other statuses, or a missing state or resource, send no room.
            when(ItemStatusHolder.ItemStatus.fromProgress(it.progress)) {
                ItemStatusHolder.ItemStatus.DOWNLOADED, ItemStatusHolder.ItemStatus.ADDED ->
                    it.state?.let { room ->
                        RoomInfo(
                            if(invitedMemberIds.size != 1) "party" else "tell",
                            room.name,
                            room.icon,
                            room.background
                        )
                    }
                ItemStatusHolder.ItemStatus.PROGRESS ->
                    it.resource?.let { chat ->
                        RoomInfo(
                            chat.rid
                        )
                    }
                else -> null
            }
        }

        // A rule is built for every new schedule and for edits whose loop is above 1, so an edit
        // with loop 1 sends null. Cycle 2 keeps the week list, 3 keeps the month, 0 and 1 keep
        // neither, other cycles give null.
        val repeat = if (sid.isEmpty() || (repeatSchedule != null && repeatSchedule.rule.loop > 1)) {
            val rule = repeatSchedule!!.rule
            when (rule.cycle) {
                0, 1 -> RepeatRule(rule.loop, rule.cycle, mutableListOf(), 0, rule.timezone)
                2 -> RepeatRule(rule.loop, rule.cycle, rule.week, 0, rule.timezone)
                3 -> RepeatRule(rule.loop, rule.cycle, mutableListOf(), rule.month, rule.timezone)
                else -> null
            }
        } else {
            null
        }

        // Loading is shown first, so each early return below hides it again.
        scheduleResponseView.setLoading(true)
        // A new schedule with no schedules list or no repeat rule leaves createSchedule without
        // sending a request.
        if (sid.isEmpty()){
            //新規
            ScheduleProvider.getInstance().requestCreateChatRoom(
                name,
                address,
                comment,
                chatMembers,
                repeatSchedule?.schedules ?: run { scheduleResponseView.hideLoading(); return },
                repeat ?: run { scheduleResponseView.hideLoading(); return },
                room,
                { reloadSchedule(it, sid) },
                {
                    scheduleResponseView.hideLoading()}
            )
        } else {
            //編集
            ScheduleProvider.getInstance().requestAddSchedule(
                parentSid,
                sid,
                name,
                address,
                comment,
                chatMembers,
                enableInvite,
                enableUpdate,
                repeatSchedule?.schedules ?: run { scheduleResponseView.hideLoading(); return },
                repeat,
                room,
                { reloadSchedule(it, sid) },
                {
                    // Only this failure lambda hides loading.
                    scheduleResponseView.hideLoading()
                }
            )
        }
    }

    /**
     * The schedule's owner uses the owner alarm setting; a joined schedule uses the join setting.
     */
    private fun scheduleAlarm(newSchedule: ScheduleEvent) {
        val settingId = if(newSchedule.cid == SightApplication.instance.getMyCharacterId()){
            SettingUtil.getSelectedIndex("alarm_setting_owner_schedule")
        } else {
            SettingUtil.getSelectedIndex("alarm_setting_join_schedule")
        }
        val setting = GameDataCache.instance.findItemById(settingId)!!

        // A missing start time counts as 0.
        val startTime = newSchedule.startTime ?: 0L

        // Non-negative minutes are an offset before the start: 15 minutes with start 1,000,000 ms
        // gives 100,000 ms. A negative setting is stored as the alarm date itself.
        val alarmDate = if (setting.minutes >= 0) {
            startTime - TimeUnit.MINUTES.toMillis(setting.minutes.toLong())
        } else {
            setting.minutes.toLong()
        }
        ScheduleAlarmDao.saveAlarm(
            AlarmRecord(newSchedule.sid, alarmDate, settingId)
        )
        // The record is saved before rescheduling, so the new alarm is included.
        ScheduleNotifier.rescheduleAlarms(context)
    }

    /**
     * A null member list is sent as an empty list.
     */
    fun updateMembers(parentSid: String, members: List<ParticipationInfo>?) {
        scheduleResponseView.setLoading(true)
        ScheduleProvider.getInstance().launchRequest(
            ApiRequestData(
                requestApi = { UpdateSchedulesEntryRequestData(parentSid, members ?: emptyList())(it) },
                onSuccess = {
                    it?.schedules?.let { schedules ->
                        schedules.forEach { pair ->
                            if (pair.sid != SightApplication.instance.getMyCharacterId() && pair.character.role == "1") {
                                // Only entries whose sid differs from the current character id and
                                // whose character role is "1" are checked. Of these, only
                                // schedules with no stored alarm and a locally stored schedule get
                                // one.
                                if (ScheduleAlarmDao.findAlarmBySid(pair.sid) == null){
                                    ScheduleStore.findSchedule(pair.sid)?.let { schedule ->
                                        scheduleAlarm(schedule)
                                    }
                                }
                            }
                        }
                        // The view updates only when the response carries a schedules list;
                        // loading is hidden in onCompleted either way.
                        scheduleResponseView.onUpdate()
                    }
                },
                onFailure = null,
                onCompleted = { scheduleResponseView.hideLoading() },
                disablePresetErrorDialog = false,
            )
        )
    }
}
