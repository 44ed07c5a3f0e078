/*
 * Handles clicks on the alarm setting screen, choosing what to do from the action code given at
 * construction. The save path edits the view model's current alarm through a chain of copies:
 * active flag, hours, computed times, description and category. It then schedules the alarm when a
 * future time was computed, stores it through the database provider, and finishes the activity
 * with a snackbar message as its result. The picker path opens a Material time picker seeded from
 * the displayed time, or a minute picker while the alarm is active. Code 1 runs the activity's
 * time-base selection, and any other code shows or hides the category grid.
 */
package app.listeners

import activity.tracker.GameDataCache
import android.app.Activity
import android.content.Intent
import android.view.View
import app.alarm.AlarmScheduler
import app.alarm.TimeFormatter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import database.SightDatabaseProvider
import unnamed.ClickActionListener
import unnamed.MinutePickerDialog

/**
 * The action code is fixed when the listener is built, so each instance runs the same branch on
 * every click.
 */
class EorzeaAlarmClickListener4(
    private val activity: EorzeaAlarmSettingActivity,
    private val action: Int
) : View.OnClickListener {
    /**
     * Action codes other than 0, 1 and 2 fall through to the category grid toggle in the else
     * branch.
     */
    companion object {
        private const val ALARM_SAVE_ACTION = 2
        private const val ALARM_TOGGLE_ACTION = 0
        private const val SETTING_ACTION = 1
    }

    override fun onClick(view: View?) {
        when (action) {
            ALARM_SAVE_ACTION -> {
                val viewModel = activity.viewModel
                val binding = activity.binding!!
                val editText = binding.descriptionInput
                val descValue = editText.getText().toString()
                viewModel.checkAlarmTime()
                val scheduler = AlarmScheduler()
                val now = viewModel.clockUseCase.currentTime()
                scheduler.cachedBaseTime = now
                val data = viewModel.alarmCurrent
                // An alarm whose base time fails shouldFire is marked inactive before its time is
                // computed, so it gets a supposed time of 0 below.
                if (data == null || !AlarmScheduler().shouldFire(data.baseTime)) {
                    viewModel.alarmCurrent = viewModel.alarmCurrent!!.copy(active = false)
                }
                val activeValue = viewModel.alarmCurrent?.active == true
                // Inactive alarms get 0, which later skips scheduling and selects the plain save
                // message; active alarms get a time from computeAlarmTime using the hour, minutes,
                // base time, lead minutes and repeat setting.
                val supposedTime = if (!activeValue) 0L else {
                    val s2 = AlarmScheduler()
                    val data2 = viewModel.alarmCurrent!!
                    AlarmScheduler.computeAlarmTime(s2, data2.getAlarmHour(), data2.mins, data2.baseTime, data2.minutesBefore, data2.repeat)
                }
                // Whenever isAlarmActive reports true, the hours field is reset to 0 before the
                // alarm is stored.
                if (viewModel.isAlarmActive()) {
                    val data3 = viewModel.alarmCurrent!!
                    viewModel.alarmCurrent = data3.copy(hours = 0)
                }
                val data4 = viewModel.alarmCurrent!!
                // supposedTime and reserveTime both receive the same value, so an inactive alarm
                // stores 0 in each.
                viewModel.alarmCurrent = data4.copy(supposedTime = supposedTime)
                val data5 = viewModel.alarmCurrent
                viewModel.alarmCurrent = data5!!.copy(reserveTime = supposedTime)
                var nameValue = descValue
                // An empty description is replaced by the localized placeholder, looked up through
                // the currently tracked activity; if no activity is tracked, the name stays empty.
                if (descValue.length == 0) {
                    val activity1 = SightApplication.instance.activityTracker.currentActivity
                    nameValue = if (activity1 != null) ResourceUtil.getString(activity1, "alarm_name_placeholder", null) else ""
                }
                viewModel.alarmCurrent = viewModel.alarmCurrent!!.copy(description = nameValue)
                val typeValue = viewModel.alarmCurrent!!.category
                // Falls back to the first alarm category when none is set
                val alarmId = if (typeValue == 0) {
                    AlarmScheduler()
                    // first() throws NoSuchElementException when no alarm categories are cached.
                    GameDataCache.instance.alarmCategories.first().key
                } else typeValue
                viewModel.setAlarmId(alarmId)
                // Only alarms with a positive computed time are handed to the scheduler, but the
                // record is stored either way.
                if (supposedTime > 0L) {
                    viewModel.alarmCurrent?.let {
                        val s = AlarmScheduler()
                        AlarmScheduler.schedule(it)
                    }
                }
                val provider = SightDatabaseProvider.getInstance()
                // The insert runs after every copy above, so the stored row carries the final
                // active flag, times and description.
                provider.getDatabase().characterDao().insertTasks(viewModel.alarmCurrent!!)
                val intent = android.content.Intent()
                // Both branches return RESULT_OK with a SNACKBAR_MESSAGE extra, finish the
                // activity and play the same exit animation; only the message differs.
                if (supposedTime <= 0L) {
                    val message = ResourceUtil.getString(activity, "snackbar_alarm_save", null)
                    intent.putExtra("SNACKBAR_MESSAGE", message)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                    activity.overridePendingTransition(R.anim.hold, R.anim.slide_to_right)
                } else {
                    val alarm = activity.viewModel.alarmCurrent!!
                    // The resource key comes from the base time, e.g. baseTime 3 gives
                    // "quanefen_time_3".
                    val timeSlot = ResourceUtil.getString(activity, "quanefen_time_" + alarm.baseTime, null)
                    val alarmTimeStr = TimeFormatter.formatAlarmTime(activity, alarm.getAlarmHour(), alarm.mins)
                    // The countdown is the stored supposed time minus the current time in
                    // milliseconds; for example, a supposedTime 90,000 ms ahead gives a 90,000 ms
                    // countdown.
                    val timeStr = TimeFormatter.formatCountdown(activity, alarm.supposedTime - System.currentTimeMillis())
                    // The enable message takes its arguments in this order: countdown, time slot
                    // name, alarm time.
                    val message = ResourceUtil.getString(activity, "snackbar_alarm_enable", listOf(timeStr, timeSlot, alarmTimeStr))
                    intent.putExtra("SNACKBAR_MESSAGE", message)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                    activity.overridePendingTransition(R.anim.hold, R.anim.slide_to_right)
                }
            }
            ALARM_TOGGLE_ACTION -> {
                // Opens the time picker, or the minute picker while the alarm is active
                if (!activity.viewModel.isAlarmActive()) {
                    val alarm = activity.viewModel.alarmCurrent!!
                    // Same key scheme with a suffix, e.g. baseTime 3 gives "quanefen_time_3_full".
                    val slotName = ResourceUtil.getString(activity, "quanefen_time_" + alarm.baseTime + "_full", null)
                    val binding = activity.binding!!
                    // The current time is parsed back from the displayed text, not read from the
                    // view model, so the text must be two integers joined by ":" or toInt throws.
                    val timeText = binding.alarmTimeText.getText().toString()
                    val timePrefix = activity.binding!!.ampmText.getText()
                    // AM is detected by comparing the displayed suffix with the AM string
                    // resource.
                    val isAm = timePrefix == activity.getString(R.string.common_time_am)
                    val parts = timeText.split(":")
                    val result = mutableListOf<Int>()
                    for (part in parts) {
                        result.add(part.toInt())
                    }
                    val timePair = Pair(result[0], result[1])
                    var hour = timePair.first
                    val minute = timePair.second
                    val is24Hour = SettingUtil.getBoolean("time_format_24_hour", true)
                    // In 12-hour display the shown hour is converted to 24-hour form for the
                    // picker: 12 AM becomes 0, 3 PM becomes 15, and 12 PM stays 12.
                    if (!is24Hour) {
                        if (isAm) {
                            if (hour == 12) hour = 0
                        } else {
                            if (hour < 12) hour += 12
                        }
                    }
                    val adjustedTime = Pair(hour, minute)
                    val timeFormat = if (SettingUtil.getBoolean("time_format_24_hour", true)) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H
                    // The picker opens in the input mode last saved in settings.
                    val selectedMode = SettingUtil.getInt(1, "time_picker_input_mode")
                    val picker = MaterialTimePicker.Builder()
                        .setTimeFormat(timeFormat)
                        .setHour(adjustedTime.first)
                        .setMinute(adjustedTime.second)
                        .setInputMode(selectedMode)
                        .setTitleText(slotName)
                        .setTheme(R.style.App_MaterialTimePicker)
                        .build()
                    // When the positive button is pressed, the chosen time is handled by
                    // ClickActionListener with code 10.
                    val clickListener = ClickActionListener(10, picker, activity)
                    picker.addOnPositiveButtonClickListener(clickListener)
                    picker.show(activity.getSupportFragmentManager(), "MaterialTimePicker")
                } else {
                    val alarm = activity.viewModel.alarmCurrent!!
                    val timeSlot = ResourceUtil.getString(activity, "quanefen_time_" + alarm.baseTime + "_full", null)
                    // While active, only the minute can be edited: the dialog shows the full slot
                    // name and the current minutes, and hands the result to AlarmSettingLambda.
                    val callback = AlarmSettingLambda(activity)
                    val alarmMinute = activity.viewModel.alarmCurrent!!.mins
                    val dialog = MinutePickerDialog(activity, timeSlot, alarmMinute, callback)
                    dialog.show()
                }
            }
            SETTING_ACTION -> {
                activity.applyTimeBaseSelection("st")
            }
            else ->
            {
                // Toggles the category grid
                val binding = activity.binding!!
                val gridView = activity.binding!!.categoryGrid
                // Visibility toggles between VISIBLE and GONE; an INVISIBLE grid counts as not
                // hidden, so a click sets it to GONE.
                val hidden = gridView.visibility == View.GONE
                binding.categoryGrid.setVisibility(if (hidden) View.VISIBLE else View.GONE)
                // The scroll is posted so it runs after the visibility change is queued, letting
                // fullScroll reach the bottom of the resized content.
                activity.binding!!.scrollView.post { activity.binding!!.scrollView.fullScroll(View.FOCUS_DOWN) }
            }
        }
    }
}
