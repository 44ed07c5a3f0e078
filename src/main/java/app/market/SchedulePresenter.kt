/*
 * Loads schedule lists from ScheduleProvider, writes them to the local app.db store, reads them
 * back, and pushes the visible rows to a ScheduleListView, either for one chat room (roomId set)
 * or for all schedules. A time window of nextStartTime and lastStartTime, together with the
 * serverTime and responseTime cursors, is shared by the fetch, paging, sync and rebuild paths:
 * paging moves nextStartTime earlier, and loadAroundSchedule sets lastStartTime. A calendar path
 * works alongside it: loadMonth caches each month's schedules by a "year/month" key, then calls
 * loadDay through onEnded, and updateDateMarkers marks the cached dates. Every path that stores
 * schedules also calls scheduleAlarms, which lines up local alarm records and platform alarms with
 * the new data.
 */
package app.market

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import activity.tracker.GameDataCache
import app.alarm.ScheduleNotifier
import app.chat.serial.SightDatabaseHelper
import app.database.ScheduleAlarmDao
import app.database.ScheduleListBefore
import app.database.ScheduleListInRange
import app.database.ScheduleListSince
import app.database.ScheduleStore
import app.model.ScheduleAnswerSummary
import app.model.ScheduleAnswerSummary.ScheduleDetail
import app.model4.AlarmRecord
import app.model4.ScheduleGrouper
import app.provider.BaseApiProvider
import app.provider.ChatRoomScheduleHistoryRequest
import app.provider.ScheduleProvider
import app.sqlcipher.ProtoUtil
import app.ui.view.ScheduleListView
import calendarview.CalendarDay
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ReleaseConfig
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.ScheduleDao
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.service.alarm.AlarmReceiver
import dateutil.CalendarSupport
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * A non-null roomId sends every fetch, paging and storage call to the room-scoped variant, and a
 * null roomId sends it to the general one.
 */
class SchedulePresenter(val context: Context, val scheduleListView: ScheduleListView, val roomId: String?) {
    /**
     * Since-time sent with fetchSchedules and refreshSchedules; onSidResult overwrites it with the
     * response time of the returned summary.
     */
    var serverTime: Long = 0

    /**
     * Paging cursor sent with loadNextPage; onSchedulesLoaded replaces it with each page's
     * responseTime.
     */
    var responseTime: Long = 0

    /**
     * Set whenever an alarm record is saved; scheduleAlarms reads it at its end to decide whether
     * alarms must be rescheduled.
     */
    var alarmChanged = false

    /**
     * Single-flight guard for refreshSchedules; handleLoadError clears it.
     */
    var loading = false

    /**
     * Records a refresh that was requested while another was still running; starting a refresh
     * clears it.
     */
    var pendingRefresh = false

    /**
     * The rows currently shown. onSchedulesLoaded prepends older pages to it, and
     * loadAroundSchedule replaces it completely.
     */
    var schedules = mutableListOf<ScheduleDetail>()

    /**
     * Once false, loadNextPage does nothing; no shown code sets it back to true.
     */
    var hasMore = true

    /**
     * Month key to the last responseTime for that month, used as the cursor in loadMonth; a month
     * seen for the first time starts at 0.
     */
    val responseTimes = LinkedHashMap<String, Long>()

    /**
     * Month key to the start time of the last listed schedule of that month, used as the paging
     * position in loadMonth.
     */
    val startTimes = LinkedHashMap<String, Long>()

    /**
     * Month key to the role-bearing schedules of that month; loadDay filters it and
     * updateDateMarkers reads it.
     */
    val schedulesByDate = LinkedHashMap<String, MutableList<ScheduleDetail>>()

    /**
     * Sids whose platform alarm has to be cancelled; scheduleAlarms clears the list at the start
     * of each run.
     */
    val alarmSids = ArrayList<String>()

    var selectedDate: Calendar? = null

    /**
     * Page size read from the release config; toInt throws if the property is not an integer. A
     * page shorter than this value ends paging.
     */
    val resultLimit = ReleaseConfig.ConfigReader.readProperty("api.schedule.result.limit").toInt()

    val today = Calendar.getInstance()

    /**
     * Starts at the first millisecond of today and becomes the lower bound of the window; each
     * older page moves it earlier.
     */
    var nextStartTime: Long = DateUtil.getDayStartMillis(today.get(Calendar.YEAR), today.get(
        Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))

    /**
     * Starts equal to nextStartTime; loadAroundSchedule moves it to the start time of the last
     * stored row, and syncSchedules deletes room rows from this time on.
     */
    var lastStartTime: Long = this.nextStartTime

    /**
     * Resets loading and the refresh state before any filtering, so every error ends the loading
     * state; only ApiExceptions with a named error reach the auth check.
     */
    fun handleLoadError(e: Throwable) {
        loading = false
        scheduleListView.setRefreshState(0)
        if (e !is ApiException) return
        val errorInfo = e.error ?: return
        val code = errorInfo.name ?: return
        // Session, token and role errors are passed on to the view
        when (code) {
            "SERVER_ERROR_SESSION_INVALID",
            "SERVER_ERROR_TOKEN_INVALID",
            "SERVER_ERROR_ROLE_INVALID" -> scheduleListView.onAuthError(e)
        }
    }

    /**
     * First load of the window from nextStartTime to lastStartTime with the server cursor; the
     * handler objects receive the result and the reset or invoke actions.
     */
    fun fetchSchedules() {
        if (roomId != null) {
            ScheduleProvider.getInstance().fetchChatRoomSchedules(
                roomId,
                serverTime,
                nextStartTime,
                lastStartTime,
                null,
                null,
                ResultHandler(this),
                null,
                ResetAction(this),
                true,
            )
        } else {
            ScheduleProvider.getInstance().fetchSchedules(
                serverTime,
                nextStartTime,
                lastStartTime,
                null,
                null,
                LocalDataHandler(this),
                null,
                InvokeAction(this),
                true,
            )
        }
    }

    /**
     * Requests the page that comes before nextStartTime with at most resultLimit rows, using
     * responseTime as the cursor; both branches send the result to onSchedulesLoaded.
     */
    fun loadNextPage() {
        if (!hasMore) return
        val size = resultLimit
        if (roomId != null) {
            // The preset error dialog is turned off, so a failure stops the load-more spinner and
            // shows the view's own error with a retry callback.
            ScheduleProvider.getInstance().launchRequest(
                BaseApiProvider.ApiRequestData(
                    requestApi = { ChatRoomScheduleHistoryRequest(roomId, responseTime, nextStartTime, nextStartTime, null, size)(it) },
                    onSuccess = { summary: ScheduleAnswerSummary? -> onSchedulesLoaded(summary) },
                    onFailure = { e: Exception ->
                        scheduleListView.setLoadingMore(false)
                        scheduleListView.showError(e, ShowRetryCallbackB(this@SchedulePresenter))
                    },
                    onCompleted = null,
                    disablePresetErrorDialog = true,
                )
            )
        } else {
            // The general case makes the same request without a room id and with error reporting
            // turned off.
            ScheduleProvider.getInstance().requestChatRoomSchedules(
                responseTime,
                nextStartTime,
                nextStartTime,
                null,
                size,
                { summary: ScheduleAnswerSummary? -> onSchedulesLoaded(summary) },
                { e: Exception ->
                    scheduleListView.setLoadingMore(false)
                    scheduleListView.showError(e, ShowRetryCallback(this@SchedulePresenter))
                },
                shouldReportError = false,
            )
        }
    }

    /**
     * Stores the page, reads back from the database the same number of rows before nextStartTime,
     * prepends the visible ones, then decides whether paging ends. With resultLimit 20: a page of
     * 20 keeps hasMore, a page of 7 ends paging, an empty page ends paging, and a null summary
     * also ends paging.
     */
    fun onSchedulesLoaded(summary: ScheduleAnswerSummary?) {
        if (summary != null) {
            responseTime = summary.responseTime.toLong()

            if (summary.schedules.isNotEmpty()) {
                // The page is stored first so that the query below returns the stored rows,
                // including any local fields, rather than the raw response.
                ScheduleStore.insertSchedules(summary.schedules)
                val startTime = nextStartTime
                val size = summary.schedules.size
                val applicationContext = SightApplication.instance.applicationContext
                val query = ScheduleListBefore(size, roomId, startTime)
                val helper = SightDatabaseHelper.getInstance(applicationContext, "app.db")
                // With no database helper the result is null and becomes an empty list through the
                // safe cast below.
                val loaded: Any? = if (helper == null) {
                    null
                } else {
                    // The database is opened with the helper's password and ended in finally; the
                    // transaction is marked successful only when the query returns without
                    // throwing.
                    val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val rows = query.execute(database)
                        database.setTransactionSuccessful()
                        rows
                    } finally {
                        database.endTransaction()
                    }
                }
                val result = loaded as? List<ScheduleDetail> ?: emptyList()

                result.forEach { s -> s.sid }

                if (result.isNotEmpty()) {
                    // The first returned row's start time becomes the new lower bound, so the next
                    // loadNextPage asks for rows that come before it.
                    nextStartTime = result[0].startTime

                    // Filter out deleted and censored schedules
                    val visible = result.filter { s ->
                        val deleted: Long? = s.deletedAt
                        val censored: Long? = s.censoredAt
                        // A row is kept only when both timestamps equal 0; a null timestamp fails
                        // the comparison, so that row is hidden as well.
                        deleted == 0L && censored == 0L
                    }
                    val added = visible.toMutableList()
                    if (added.isNotEmpty()) {
                        // Inserted at index 0 so the older page sits ahead of the rows already
                        // shown.
                        schedules.addAll(0, added)
                    }

                    scheduleListView.showSchedules(ScheduleGrouper(context, schedules))
                }
            }
        }

        if (!hasMore) return

        if (summary != null) {
            if (summary.schedules.isEmpty()) {
                hasMore = false
                scheduleListView.disableLoadMore()
                return
            }

            // A full page means more rows may exist, so hasMore stays true; a shorter page falls
            // through and ends paging.
            if (summary.schedules.size >= resultLimit) return
        }

        hasMore = false
        scheduleListView.disableLoadMore()
    }

    /**
     * Keeps local fields of known schedules, removes the room's stored rows in the current window,
     * saves the fresh rows and updates alarms. The carry-over runs first, so the incoming objects
     * already hold lastViewed and pushStatus when they are inserted.
     */
    fun syncSchedules(summary: ScheduleAnswerSummary?) {
        // Carry over the locally stored values of known schedules
        if (roomId != null && summary != null) {
            for (i in summary.schedules.indices) {
                val existing = ScheduleStore.findCharacterSchedule(summary.schedules[i].sid) ?: continue
                summary.schedules[i].lastViewed = existing.lastViewed
                summary.schedules[i].pushStatus = existing.pushStatus
            }
        }

        // Delete the room's stored schedules starting at or after the last start time
        if (roomId != null) {
            val startTime = lastStartTime
            val helper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
            val deleted: Boolean? = if (helper == null) {
                null
            } else {
                val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    ScheduleDao(database)
                    val count = database.delete(
                        "t_schedule",
                        "rid = ? AND startTime >= ?",
                        arrayOf(roomId, startTime.toString())
                    )
                    val removed = count > 0
                    database.setTransactionSuccessful()
                    removed
                } finally {
                    database.endTransaction()
                }
            }
            deleted ?: false
        }

        // A null or empty summary stops here, after the deletion, so the room's rows from
        // lastStartTime on stay removed.
        if (summary == null || summary.schedules.isNullOrEmpty()) return

        // Save new schedules
        if (roomId != null) {
            val list = summary.schedules
            val helper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
            if (helper != null) {
                val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    // Room schedules are inserted through ScheduleDao in a single transaction; the
                    // general case uses ScheduleStore.
                    ScheduleDao(database).insertAll(list)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        } else {
            ScheduleStore.insertSchedules(summary.schedules)
        }

        // Alarms are reconciled only for the schedules that were just saved.
        scheduleAlarms(summary.schedules)
    }

    /**
     * Starts one room or general fetch at a time; a call made while loading only sets
     * pendingRefresh.
     */
    fun refreshSchedules() {
        if (!loading) {
            loading = true
            pendingRefresh = false
            System.currentTimeMillis()
            if (roomId != null) {
                ScheduleProvider.getInstance().fetchChatRoomSchedules(
                    roomId,
                    serverTime,
                    nextStartTime,
                    lastStartTime,
                    null,
                    null,
                    RefreshRoomResultHandler(this),
                    RefreshRoomErrorHandler(this),
                    RefreshRoomCompleteAction(this),
                    true,
                )
            } else {
                ScheduleProvider.getInstance().fetchSchedules(
                    serverTime,
                    nextStartTime,
                    lastStartTime,
                    null,
                    null,
                    RefreshResultHandler(this),
                    RefreshErrorHandler(this),
                    RefreshCompleteAction(this),
                    true,
                )
            }
        } else {
            System.currentTimeMillis()
            pendingRefresh = true
        }
    }

    /**
     * Loads one month for the calendar. The key is "year/month", the range runs from the month
     * start to the next month start, and the paging position defaults to that next month start
     * when the month is seen for the first time.
     */
    fun loadMonth(year: Int, month: Int, selectedDay: Int?) {
        val key = "$year/$month"
        val started = DateUtil.getMonthStartMillis(year, month)
        val ended = DateUtil.getNextMonthStartMillis(year, month)
        val startTime = startTimes[key] ?: ended
        val responseTime = responseTimes[key] ?: 0L
        ScheduleProvider.getInstance().requestChatRoomSchedules(
            responseTime,
            ended,
            startTime,
            started,
            null,
            onMonthLoaded@{ summary: ScheduleAnswerSummary? ->
                if (summary == null) return@onMonthLoaded
                // The cursor is saved even when the month returns no rows.
                responseTimes[key] = summary.responseTime
                if (summary.schedules.isNullOrEmpty()) return@onMonthLoaded

                ScheduleStore.insertSchedules(summary.schedules)
                // Schedules are stored and their alarms reconciled before the month is read back
                // from the database.
                scheduleAlarms(summary.schedules)

                val list = ArrayList<ScheduleDetail>()
                val applicationContext = SightApplication.instance.applicationContext
                val query = ScheduleListInRange(year, month)
                val helper = SightDatabaseHelper.getInstance(applicationContext, "app.db")
                val loaded: Any? = if (helper == null) {
                    null
                } else {
                    val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val rows = query.execute(database)
                        database.setTransactionSuccessful()
                        rows
                    } finally {
                        database.endTransaction()
                    }
                }
                // Only schedules with a role are marked in the calendar
                for (s in loaded as List<ScheduleDetail>) {
                    if (s.character.role == null) continue
                    list.add(s)
                }

                if (list.isEmpty()) return@onMonthLoaded

                // The last row's start time becomes the month's paging position for the next call.
                startTimes[key] = list[list.size - 1].startTime
                schedulesByDate[key] = list
                updateDateMarkers()
            },
            onEnded = { loadDay(year, month, selectedDay) },
        )
    }

    /**
     * Shows the selected day's rows from the month cache. With a null day, day 1 is used for the
     * range, but selectedDate is not moved. The range runs from the day start up to one
     * millisecond before the time CalendarSupport.advance returns, and that end is excluded by
     * until.
     */
    fun loadDay(year: Int, month: Int, day: Int?) {
        if (selectedDate == null) {
            selectedDate = Calendar.getInstance()
        }
        if (day != null) {
            selectedDate!!.set(year, month, day)
        }

        val started = DateUtil.getDayStartMillis(year, month, day ?: 1)

        val start = Calendar.getInstance().apply {
            set(year, month, day ?: 1, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val startDate = start.time
        if (startDate == null) {
            throw IllegalArgumentException(String.format("The date must not be null"))
        }
        val next = Calendar.getInstance()
        next.time = startDate
        CalendarSupport.advance(next, 3)
        val nextDate = next.time
        if (nextDate == null) {
            throw IllegalArgumentException(String.format("The date must not be null"))
        }
        val ended = Calendar.getInstance().apply {
            time = nextDate
            add(Calendar.MILLISECOND, -1)
        }.time.time

        val keyDetails = "$year/$month"
        // Empty until loadMonth has cached this month, in which case the view gets an empty group.
        val details = schedulesByDate[keyDetails] ?: emptyList()
        val filtered = details.filter { s ->
            val st = s.startTime
            st in started until ended
        }

        scheduleListView.showDaySchedules(ScheduleGrouper(context, filtered))
    }

    /**
     * Builds the set of distinct dates across all cached months; HashSet merges several schedules
     * on one date into a single marker.
     */
    fun updateDateMarkers() {
        val listedDate = HashSet<CalendarDay>()
        for ((_, schedules) in schedulesByDate) {
            for (s in schedules) {
                val sDate = CalendarDay.fromDate(Date(s.startTime))
                listedDate.add(sDate)
            }
        }
        scheduleListView.markScheduleDates(listedDate)
    }

    /**
     * Reloads the selected month when any of the given schedules falls in the same year and month
     * as the selection. It does nothing without a selection or when the selection is before
     * nextStartTime, reloads at most once per call, and always refreshes the markers.
     */
    fun loadDayIfNeeded(schedules: List<ScheduleDetail>) {
        val selDate = selectedDate ?: return
        val time = selDate.timeInMillis
        if (time < nextStartTime) return

        val selectedYear = selDate.get(Calendar.YEAR)
        val selectedMonth = selDate.get(Calendar.MONTH)
        val selectedDay = selDate.get(Calendar.DAY_OF_MONTH)

        for (s in schedules) {
            val startTime = s.startTime
            val cal = today
            cal.timeInMillis = startTime
            val year = cal.get(Calendar.YEAR)
            if (year != selectedYear) continue
            val month = cal.get(Calendar.MONTH)
            if (month != selectedMonth) continue

            loadMonth(selectedYear, selectedMonth, selectedDay)
            break
        }
        updateDateMarkers()
    }

    /**
     * A null summary or null list only ends the refresh state. Otherwise the rows are stored,
     * their alarms are reconciled, serverTime moves to the response time, and the list is rebuilt.
     */
    fun onSidResult(summary: ScheduleAnswerSummary?, sid: String?) {
        if (summary == null || summary.schedules == null) {
            scheduleListView.setRefreshState(2)
            return
        }

        ScheduleStore.insertSchedules(summary.schedules)

        scheduleAlarms(summary.schedules)
        serverTime = summary.responseTime.toLong()

        loadAroundSchedule(summary, sid)
        scheduleListView.setRefreshState(2)
    }

    /**
     * Reads every stored row since nextStartTime, drops the given sid when the response lacks it,
     * updates lastStartTime, hides deleted and censored rows, shows the result and checks the
     * calendar day.
     */
    fun loadAroundSchedule(summary: ScheduleAnswerSummary?, sid: String?) {
        val startTime = nextStartTime
        val applicationContext = SightApplication.instance.applicationContext
        val query = ScheduleListSince(startTime, roomId)
        val helper = SightDatabaseHelper.getInstance(applicationContext, "app.db")
        val loaded: Any? = if (helper == null) {
            null
        } else {
            val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val rows = query.execute(database)
                database.setTransactionSuccessful()
                rows
            } finally {
                database.endTransaction()
            }
        }
        schedules = loaded as MutableList<ScheduleDetail>

        // Drop the schedule from the list when the response does not contain it
        if (!sid.isNullOrEmpty()) {
            val found = summary?.schedules?.firstOrNull { s -> s.sid == sid }
            if (found == null) {
                val index = schedules.indexOfFirst { s -> sid == s.sid }
                if (index >= 0) {
                    schedules.removeAt(index)
                }
            }
        }

        if (schedules.isNotEmpty()) {
            // Taken before the deleted and censored filter, so hidden rows still extend the
            // window.
            lastStartTime = schedules[schedules.size - 1].startTime
        }
        schedules = schedules
            .filter { s ->
                val dAt: Long? = s.deletedAt
                val cAt: Long? = s.censoredAt
                dAt == 0L && cAt == 0L
            }.toMutableList()

        val grouper = ScheduleGrouper(context, schedules)
        scheduleListView.showSchedules(grouper)

        loadDayIfNeeded(grouper.schedules)
    }

    /**
     * Schedules without a role are skipped. An existing alarm with a non-negative fireTime is
     * lined up with the schedule's current state. A new alarm is created for future live schedules
     * the current character owns (cid match) or joins with role "1". The sids collected along the
     * way have their broadcasts cancelled, and then the alarms are rescheduled.
     */
    fun scheduleAlarms(schedules: List<ScheduleDetail>) {
        alarmSids.clear()

        for (schedule in schedules) {
            val character = schedule.character
            val role = character.role

            if (role == null) {
                continue
            }

            val now = Calendar.getInstance().timeInMillis

            val isPast = schedule.startTime!! < now
            val isFuture_role = role == "1"
            val isFuture_cid = schedule.cid == SightApplication.instance.characterId
            val scheduleAlarm = ScheduleAlarmDao.findAlarmBySid(schedule.sid)
            val alarmItem = GameDataCache.instance

            var hasAlarm = false

            // A negative fireTime is what gets stored when the chosen option's minutes value is
            // negative, so those records skip this reconciliation.
            if (scheduleAlarm != null && scheduleAlarm.fireTime >= 0) {
                val deletedAt: Long? = schedule.deletedAt
                val censoredAt: Long? = schedule.censoredAt

                // Removed, censored or canceled schedules lose their alarm
                if (deletedAt != 0L || censoredAt != 0L || schedule.canceled || schedule.scheduleDeletedAt > 0L) {
                    ScheduleAlarmDao.deleteAlarmsBySid(schedule.sid)
                    alarmSids.add(schedule.sid)
                }

                if (!schedule.canceled) {
                    val timeInMillis = scheduleAlarm.fireTime
                    val keyCount = alarmItem.findItemById(scheduleAlarm.alarmKey)!!.minutes

                    // Rebuilds the start time that the alarm was set for: with the 15-minute
                    // option and a start of T, fireTime is T − 900000 and c is T again, so any
                    // difference means the start has moved.
                    val c = if (keyCount < 0) timeInMillis else timeInMillis + TimeUnit.MINUTES.toMillis(keyCount.toLong())

                    val scheduleStart: Long? = schedule.startTime
                    // The start time moved since the alarm was set
                    if (scheduleStart != c && deletedAt == 0L && censoredAt == 0L && schedule.scheduleDeletedAt <= 0L) {
                        // Owners get the alarm moved quietly, with no notification.
                        if (isFuture_cid) {
                            val startTime = schedule.startTime ?: 0L
                            val minutes = alarmItem.findItemById(scheduleAlarm.alarmKey)!!.minutes
                            scheduleAlarm.fireTime = if (minutes >= 0) startTime - TimeUnit.MINUTES.toMillis(minutes.toLong()) else minutes.toLong()
                            ScheduleAlarmDao.saveAlarm(scheduleAlarm)
                            alarmChanged = true
                        } else {
                            // Notify when either the new start or the old start is still in the
                            // future.
                            val notify = schedule.startTime!! >= Calendar.getInstance().timeInMillis ||
                                c >= Calendar.getInstance().timeInMillis

                            // Role "1" participants keep the alarm, moved to the new start, and
                            // are told it changed; everyone else loses the alarm and is told it
                            // was removed. In both cases the sid is queued so its old broadcast is
                            // cancelled.
                            if (role == "1") {
                                val startTime = schedule.startTime ?: 0L
                                val minutes = alarmItem.findItemById(scheduleAlarm.alarmKey)!!.minutes
                                scheduleAlarm.fireTime = if (minutes >= 0) startTime - TimeUnit.MINUTES.toMillis(minutes.toLong()) else minutes.toLong()
                                ScheduleAlarmDao.saveAlarm(scheduleAlarm)
                                alarmChanged = true
                                if (notify) {
                                    scheduleListView.notifyScheduleChanged(schedule.sid, schedule.title)
                                }
                            } else {
                                ScheduleAlarmDao.deleteAlarmsBySid(schedule.sid)
                                if (notify) {
                                    scheduleListView.notifyScheduleRemoved(schedule.sid, schedule.title)
                                }
                            }
                            alarmSids.add(schedule.sid)
                        }
                    }
                } else if (!isFuture_cid) {
                    scheduleListView.notifyScheduleCanceled(schedule.sid, schedule.title)
                }
                hasAlarm = true
            }

            // A new alarm is only created when no record exists yet, the schedule has not started,
            // and it is neither cancelled nor deleted.
            if ((isFuture_cid || isFuture_role) && scheduleAlarm == null && !isPast &&
                !schedule.canceled && schedule.scheduleDeletedAt <= 0L
            ) {
                // Owners and participants each have their own chosen alarm option in settings.
                val settingKey = if (isFuture_cid) "alarm_setting_owner_schedule" else "alarm_setting_join_schedule"
                val selectedIndex = SettingUtil.getSelectedIndex(settingKey)

                val tempMinute = schedule.startTime ?: 0L
                val alarmTime = alarmItem.findItemById(selectedIndex)!!
                val keyCount = alarmTime.minutes

                // With a start of T and the 10-minute option, fireTime is T − 600000; a negative
                // minutes value is stored as it is.
                val fireTime = if (keyCount < 0) keyCount.toLong() else tempMinute - TimeUnit.MINUTES.toMillis(keyCount.toLong())

                ScheduleAlarmDao.saveAlarm(AlarmRecord(schedule.sid, fireTime, selectedIndex))
                alarmChanged = true
            } else if (isPast && hasAlarm) {
                alarmSids.add(schedule.sid)
            }
        }

        if (alarmSids.isNotEmpty()) {
            for (alarmSid in alarmSids) {
                // The type "schedule" and the sid as action make the intent identify this
                // schedule's broadcast, so the PendingIntent below matches the one that was
                // registered for it.
                val alarmIntent = Intent(context, AlarmReceiver::class.java).apply {
                    type = "schedule"
                    action = alarmSid
                }

                val alarmService = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                val pendingIntent = PendingIntent.getBroadcast(
                    context, 0, alarmIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )

                if (pendingIntent != null && alarmService != null) {
                    alarmService.cancel(pendingIntent)
                    pendingIntent.cancel()
                    alarmIntent.action
                }
            }

            // After the cancellations, all alarms are registered again; alarmChanged is cleared
            // only in the else branch.
            ScheduleNotifier.rescheduleAlarms(context)
        } else if (alarmChanged) {
            alarmChanged = false
            ScheduleNotifier.rescheduleAlarms(context)
        }
    }

}
