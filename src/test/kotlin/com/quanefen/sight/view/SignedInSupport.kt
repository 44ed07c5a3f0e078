package com.quanefen.sight.view

/** The schedule tests' part of the signed-in state (SignedIn.app() does the rest): who is signed in, the reminder choices. */
object SignedInSupport {
    /** The character SignedIn.app() saves. */
    const val CID = "c-100"

    /** The reminder choices: 15 minutes before (the default) and an hour before; the schedules' category 1, raids. */
    fun alarmChoices() {
        SignedIn.master("INSERT INTO SightScheduleCategory VALUES (1, 'schedule_category_raids', 'ScheduleCategoryRaidsImage', 1, 1)")
        SignedIn.master("INSERT INTO SightScheduleAlarm VALUES (1, 'schedule_alarm_name_15', 15, 1, 1)")
        SignedIn.master("INSERT INTO SightScheduleAlarm VALUES (2, 'schedule_alarm_name_60', 60, 0, 2)")
    }
}
