/*
 * Applies a reminder-option pick to the clock view model: the chosen entry's minutes replace
 * minutesBefore on the current alarm, and every other alarm field is kept.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.AdapterView

import app.dto.EorzeaAlarm
import app.home.HomeClockViewModel

class EorzeaAlarmItemSelectListener constructor(activity: EorzeaAlarmSettingActivity, alarmEntries: ArrayList<EorzeaAlarmSettingActivity.ReminderOption>) : AdapterView.OnItemSelectedListener {
    val activity: EorzeaAlarmSettingActivity
    val alarmEntries: ArrayList<EorzeaAlarmSettingActivity.ReminderOption>

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val e: HomeClockViewModel = activity.viewModel
        val minutes = alarmEntries.get(position).minutes
        // Throws when no alarm is current, and the position must be a valid index into
        // alarmEntries.
        val current: EorzeaAlarm = e.alarmCurrent!!
        // Assigns a new copy instead of changing the old object; for example, an entry of 15
        // minutes yields an alarm with minutesBefore 15.
        e.alarmCurrent = current.copy(minutesBefore = minutes)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // no-op
    }

    init {
        this.activity = activity
        this.alarmEntries = alarmEntries
    }
}
