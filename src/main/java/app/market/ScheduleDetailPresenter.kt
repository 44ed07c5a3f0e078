/*
 * Drives a schedule detail screen from the local store and the server. showSchedule draws the
 * stored schedule, or a blank or deleted state, then subscribes to its characters' groups and
 * loads any room record. syncSchedule fetches the latest copy, reconciles the stored alarm against
 * it, saves the result to ScheduleStore, and its end callback redraws through showSchedule. The
 * shared loading flag makes both methods return at once while a sync is in flight.
 * removeCharacters and saveSchedule send provider requests, update alarms, the store or the
 * database, and then notify the view.
 */
package app.market

import android.content.Context
import app.alarm.ScheduleNotifier
import app.chat.serial.SightDatabaseHelper
import app.database.ScheduleAlarmDao
import app.database.ScheduleStore
import app.model.ScheduleSnapshot
import app.model4.AlarmRecord
import app.provider.BaseApiProvider
import app.provider.CloseSchedulesRequestData
import app.provider.ScheduleProvider
import app.sight.ranking.DataRepository
import app.sqlcipher.ProtoUtil
import app.support2.AppUtils
import app.ui.view.ScheduleDetailView
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.ScheduleDao
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 日程详情的 presenter：缓存日程 → 展示；从服务端同步日程 → 校对提醒 → 更新缓存。
 */
class ScheduleDetailPresenter(
  val context: Context,
  private val scheduleDetailView: ScheduleDetailView,
) {

  /**
   * Set only by syncSchedule and cleared in its end callback.
   */
  var loading = false

  /**
   * Used by showSchedule to look up the room record named by a schedule's rid.
   */
  private val rid = DataRepository()

  val view: ScheduleDetailView get() = scheduleDetailView

  fun removeCharacters(sid: String?, targetSid: String, list: List<String>?) {
    scheduleDetailView.setLoadingOverlayVisible(true)
    // sid and list are force-unwrapped, so a null throws before any request is sent. If parentSid
    // or schedules is null, the callback returns without calling onExit.
    ScheduleProvider.getInstance().requestScheduleList(
      sid!!,
      list!!,
      { group ->
        val parentSid = group?.parentSid ?: return@requestScheduleList
        val schedules = group.schedules ?: return@requestScheduleList
        for (child in schedules) {
          // 若子日程存在提醒则取消提醒
          if (ScheduleAlarmDao.findAlarmBySid(child.sid) != null) {
            ScheduleAlarmDao.deleteAlarmsBySid(child.sid)
            ScheduleNotifier.cancelScheduleAlarm(context, child.sid)
          }
        }
        ScheduleStore.cancelChildSchedules(group)
        scheduleDetailView.onExit(false)
      },
      onEnded = {
        scheduleDetailView.onRetry()
      })
  }

  fun saveSchedule(parentCharacterName: String?, characterName: String?, parentRid: List<String>?, participateRid: Boolean?) {
    scheduleDetailView.setLoadingOverlayVisible(true)
    ScheduleProvider.getInstance().launchRequest(
      BaseApiProvider.ApiRequestData(
        { @Suppress("UNCHECKED_CAST") (CloseSchedulesRequestData(parentCharacterName!!, parentRid!!, participateRid)(it) as retrofit2.Response<ScheduleSnapshot.ClosureGroup>) },
        null,
        { resultEntity: ScheduleSnapshot.ClosureGroup? ->
          if (resultEntity?.schedules != null) {
            val helper = SightDatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "app.db")
            if (helper != null) {
              val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
              // endTransaction runs in finally, so the transaction ends even if updateClosedFlags
              // throws. setTransactionSuccessful is reached only when the update completes.
              try {
                ScheduleDao(db).updateClosedFlags(resultEntity)
                db.setTransactionSuccessful()
              } finally {
                db.endTransaction()
              }
            }
          }
          // The stored schedule is looked up by characterName. If none is found, the view is not
          // called.
          val findSchedule = ScheduleStore.findSchedule(characterName) ?: return@ApiRequestData
          scheduleDetailView.onScheduleLoaded(findSchedule)
        },
        {
          scheduleDetailView.onRetry()
        }, null, false)
    )
  }

  fun findRecord(sid: String): AlarmRecord?
  {
    return ScheduleAlarmDao.findAlarmBySid(sid)
  }

  /**
   * 读取本地缓存并立即展示
   */
  fun showSchedule(sid: String) {

    // While a sync is running, drawing is skipped. syncSchedule's end callback clears loading
    // before it calls showSchedule.
    if (loading) {
      return
    }

    val schedule = ScheduleStore.findSchedule(sid)
    if (schedule == null) {
      scheduleDetailView.showBlankState()
      return
    }
    // A deletion time of zero or less means not deleted. Any positive time shows the deleted
    // state.
    if (schedule.scheduleDeletedAt <= 0L) {
      scheduleDetailView.onScheduleLoaded(schedule)
    } else {
      scheduleDetailView.showDeletedState(schedule)
    }

    if (schedule.characters.isNotEmpty()) {
      scheduleDetailView.observeGroups(schedule.characters.map { it.cid })
    }

    // 存在 rid 时加载对应详情
    val ridString = schedule.rid
    if (!ridString.isNullOrEmpty()) {
      val loadDetail = rid.getRoomRecord(ridString)
      scheduleDetailView.updateShareRoom(loadDetail)
    }
  }

  /**
   * 查询 [sid] 并在完成后刷新界面，包含提醒校对逻辑。
   * 若已在加载中或日程不存在则直接返回。
   *
   */
  fun syncSchedule(sid: String) {
    if (loading) {
      return
    }
    loading = true
    // A sync does not show the blocking overlay, because the cached copy is already on screen.
    scheduleDetailView.setLoadingOverlayVisible(false)

    ScheduleProvider.getInstance().fetchSchedule(sid, null, { result ->
      val schedule = result?.schedule ?: return@fetchSchedule
      // 对比本地与最新两份的时间，若不同则需更新提醒
      run {
        // Alarms are reconciled only when one is stored and its fireTime is not negative.
        val findAlarmBySid = ScheduleAlarmDao.findAlarmBySid(schedule.sid) ?: return@run
        if (findAlarmBySid.fireTime < 0L) {
          return@run
        }
        // The schedule counts as independent when its owner cid equals the current character id.
        val independentSchedule = schedule.cid == SightApplication.instance.getCharacterId()

        // This path exits the run block before the notifier cancellation at its end.
        if (schedule.canceled) {
          // 日程已取消，删除提醒
          ScheduleAlarmDao.deleteAlarmsBySid(schedule.sid)

          if (!independentSchedule) {
            scheduleDetailView.onAlarmDeleteCanceled(schedule)
          }
          return@run
        }

        // 若之前设定个人提醒，需判断是否发生变化

        var calculateFireTime = findAlarmBySid.fireTime
        // Adding the offset back rebuilds the start time the alarm was set for. For example, a
        // fireTime of 09:50 with offset 10 gives 10:00. A negative offset leaves fireTime
        // unchanged. The force-unwrap throws if alarmKey has no matching item.
        val offset = GameDataCache.instance.findItemById(findAlarmBySid.alarmKey)!!.minutes
        if (offset >= 0) {
          calculateFireTime += TimeUnit.MINUTES.toMillis(offset.toLong())
        }
        // 若提醒时间与最新数据一致则无需更新提醒
        if (schedule.startTime != null && schedule.startTime == calculateFireTime) {
          return@run
        }

        // 若是 我负责的日程，更新提醒时间
        if (independentSchedule) {
          val startTime = schedule.startTime ?: 0L
          val offset = GameDataCache.instance.findItemById(findAlarmBySid.alarmKey)!!.minutes
          // A start of 10:00 with offset 10 stores 600000 ms earlier, at 09:50. A negative offset
          // stores the offset itself, which the check on fireTime < 0 then skips on later syncs.
          findAlarmBySid.fireTime =
            if (offset >= 0) startTime - TimeUnit.MINUTES.toMillis(offset.toLong()) else offset.toLong()
          ScheduleAlarmDao.saveAlarm(findAlarmBySid)
          schedule.sid?.let { ScheduleNotifier.cancelScheduleAlarm(context, it) }
          return@run
        }


        val nowMillis = Calendar.getInstance().timeInMillis
        // This is true when either the new start or the old alarm time is still in the future.
        // Only then is the view told about the change.
        val afterAlarm = schedule.startTime >= nowMillis || calculateFireTime >= Calendar.getInstance().timeInMillis

        // 若存在有效的个人提醒需判断是更新还是删除
        // 检查是否存在有效的个人提醒
        val character =
          schedule.characters.firstOrNull { t -> t.cid == SightApplication.instance.getCharacterId() }
        // Only an entry for the current character with role "1" keeps the alarm and recomputes it
        // as above. Otherwise the alarm is deleted.
        if (character != null && character.role == "1") {
          // 存在有效的个人提醒，更新提醒时间
          val startTime = schedule.startTime ?: 0L
          val offset = GameDataCache.instance.findItemById(findAlarmBySid.alarmKey)!!.minutes
          findAlarmBySid.fireTime =
            if (offset >= 0) startTime - TimeUnit.MINUTES.toMillis(offset.toLong()) else offset.toLong()
          ScheduleAlarmDao.saveAlarm(findAlarmBySid)
          if (afterAlarm) {
            scheduleDetailView.onAlarmChanged(schedule)
          }
        } else {
          ScheduleAlarmDao.deleteAlarmsBySid(schedule.sid)

          if (afterAlarm) {
            scheduleDetailView.onAlarmDeleteConfirmed(schedule)
          }
        }
        // Both branches cancel the scheduled notification after the alarm row has been changed.
        schedule.sid?.let { ScheduleNotifier.cancelScheduleAlarm(context, it) }
      }
      // 更新本地缓存
      ScheduleStore.saveSchedule(result)
    }, null, {
      // loading must be cleared before showSchedule, or that call returns without redrawing from
      // the store.
      loading = false
      showSchedule(sid)
      scheduleDetailView.onRetry()
    }, shouldReportError = true)
  }


  fun rememberScheduleSid(sid: String) {
    // The count is updated only when this sid is recorded under the "schedule" badge key, and the
    // id is removed afterwards.
    if (AppUtils.hasBadgeId("schedule", sid)) {
      AppUtils.updateBadgeCount("schedule")
      AppUtils.deleteBadgeId("schedule", sid)
    }
  }

}
