package app.character

import app.model.ScheduleAnswerSummary

/**
 * One schedule as a row shows it, with the character it concerns and the listener its buttons,
 * menu and dialog report to.
 */
class ScheduleConfig(
    val schedule: ScheduleAnswerSummary.ScheduleDetail,
    val character: Any?,
    val listener: Listener
) {
    interface Listener {
        fun saveCharacter(character: Any?)
        fun onScheduleClick(schedule: ScheduleAnswerSummary.ScheduleDetail)
        fun onScheduleSelected(sid: String)
        fun cancelSchedule(sid: String)
        fun removeSchedule(sid: String)
    }
}
