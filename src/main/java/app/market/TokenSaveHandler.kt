package app.market

import app.alarm.ScheduleNotifier
import app.database.ScheduleAlarmDao

class TokenSaveHandler(private val owner: ScheduleDetailPresenter, private val key: String
) : (Any?) -> Unit {

    /**
     * The token is not used. Stored alarms are deleted and the scheduled alarm is cancelled before
     * the screen exits as updated.
     */
    override fun invoke(token: Any?) {
        ScheduleAlarmDao.deleteAlarmsBySid(key)
        ScheduleNotifier.cancelScheduleAlarm(owner.context, key)
        owner.view.onExit(true)
    }
}
