/*
 * Date picker dialog for schedule settings. onCreateDialog opens a DatePickerDialog on the stored
 * year, month and day. When the user picks a date, onDateSet moves the old date into the previous
 * fields, stores the new one and passes it to the activity through updateDate. For repeat rules
 * with an interval above 1, it then fits the weekly day list or the monthly rule type to the new
 * date and refreshes the repeat views and schedules. Last, it opens the activity's time picker, so
 * the time is chosen after the date.
 */
package app.ui2

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import app.listeners.ScheduleSettingsIntentHandler
import com.quanefen.sight.common.util.DateUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.Calendar
import java.util.Collections

class ScheduleDatePicker : DialogFragment(), DatePickerDialog.OnDateSetListener {
    /**
     * This interface has no members, and onDateSet casts the listener to
     * ScheduleSettingsIntentHandler, so any other implementation or a null listener makes that
     * cast throw.
     */
    interface DateChangeListener

    /**
     * These hold the current selection and are passed unchanged to DatePickerDialog. Month uses
     * Calendar's zero-based numbering, where 0 is January.
     */
    var year = 0
    var month = 0
    var day = 0

    var listener: DateChangeListener? = null

    /**
     * These hold the date from before the latest onDateSet and stay 0 until a date has been picked
     * once.
     */
    var previousYear = 0
    var previousMonth = 0
    var previousDay = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set year, month and day before showing the dialog, or it opens on the zero defaults.
        return DatePickerDialog(activity, R.style.App_DialogPicker, this, year, month, day)
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        // DatePicker(view)が表示されているかどうかを調べる
        if (!view.isShown) return

        // 日付を選択する前の日付（以前の年／月／日）を保持する
        previousYear = this.year
        previousMonth = this.month
        previousDay = this.day

        // 日付を選択する前の日付を保持した後に、
        // 選択された日付(年／月／日)を保持する
        this.year = year
        this.month = month
        this.day = day

        // Inside the with block, names such as updateDate, datePicker, repeatInfo, calendar,
        // timeZone and timePicker resolve against the handler's activity, not this fragment.
        val handler = listener as ScheduleSettingsIntentHandler
        with (handler.activity) {
            updateDate(year, month, day)

            val datePicker = this.datePicker

            // 1．前回までの選択された日付があるかどうかを調べる。
            if (datePicker != null && datePicker.previousYear >= 0) {
                // 繰り返しの間隔が1より大きい場合、
                // 選択された日付に即して繰り返しのルールを変更する。
                val repeatInfo = this.repeatInfo
                val rule = repeatInfo.rule

                val interval = rule.loop.toInt()
                // The rule is changed only when rule.loop is above 1. With an interval of 0 or 1
                // the rule stays as it is, and only the time picker follows.
                if (interval > 1) {
                    // Only the year, month and day are set here, so the time-of-day fields keep
                    // the current clock values.
                    val previousCalendar = Calendar.getInstance()
                    previousCalendar.timeZone = this.timeZone
                    previousCalendar.set(Calendar.YEAR, datePicker.previousYear)
                    previousCalendar.set(Calendar.MONTH, datePicker.previousMonth)
                    previousCalendar.set(Calendar.DAY_OF_MONTH, datePicker.previousDay)

                    when (rule.cycle) {
                        // 週ごとの繰り返し：前回の日付の曜日を、今回の日付の曜日に置き換える
                        2 -> {
                            val previousMillis = previousCalendar.timeInMillis
                            val weekdays = DateUtil.DAYS_OF_WEEK
                            val previousWeekCalendar = Calendar.getInstance()
                            previousWeekCalendar.timeInMillis = previousMillis
                            // This is the position of the old weekday in DateUtil.DAYS_OF_WEEK,
                            // and indexOf gives -1 when the Calendar value is not in that list.
                            val weekdaysIndex1 = weekdays.indexOf(previousWeekCalendar.get(Calendar.DAY_OF_WEEK))
                            val millis = calendar.timeInMillis
                            val currentWeekCalendar = Calendar.getInstance()
                            currentWeekCalendar.timeInMillis = millis
                            val weekdaysIndex2 = weekdays.indexOf(currentWeekCalendar.get(Calendar.DAY_OF_WEEK))
                            val weekdayList = rule.week
                            // rule.week holds positions in DateUtil.DAYS_OF_WEEK. The previous
                            // weekday's position must be in the list, because removeAt(-1) throws.
                            weekdayList.removeAt(weekdayList.indexOf(weekdaysIndex1))
                            // Example: with week [1, 3], old position 1 and new position 4,
                            // removing 1 leaves [3], then 4 is added and sorting gives [3, 4]. A
                            // new position that is already listed is not added twice.
                            val hit = weekdayList.contains(weekdaysIndex2)
                            if (!hit) {
                                weekdayList.add(weekdaysIndex2)
                            }
                            Collections.sort(weekdayList)
                        }
                        // 月ごとの繰り返し
                        3 -> {
                            when (rule.month) {
                                // 日付指定：31日なら月末日指定にする
                                1 -> {
                                    // Only day 31 switches to the month-end rule, so a pick of 30
                                    // April keeps rule 1.
                                    val day = calendar.get(Calendar.DATE)
                                    if (day == 31) {
                                        rule.month = 3
                                    }
                                }
                                // 第n週の曜日指定：第5週なら最終週指定にする
                                2 -> {
                                    // DAY_OF_WEEK_IN_MONTH is 5 only for days 29 to 31, so a pick
                                    // on the 29th switches rule 2 to 4.
                                    val week = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)
                                    if (week == 5) {
                                        rule.month = 4
                                    }
                                }
                                // 月末日指定：月末日でなければ日付指定に戻す
                                3 -> {
                                    val millis = calendar.timeInMillis
                                    val isChangingTomorrow = DateUtil.isMonthChangingTomorrow(millis, this.timeZone)
                                    if (!isChangingTomorrow) {
                                        rule.month = 1
                                    }
                                }
                                // 最終週指定：最終週でなければ曜日指定に戻す
                                4 -> {
                                    val millis = calendar.timeInMillis
                                    val isChangingWithinWeek =
                                        DateUtil.isMonthChangingWithinWeek(millis, this.timeZone)
                                    if (!isChangingWithinWeek) {
                                        rule.month = 2
                                    }
                                }
                            }
                        }
                    }

                    // The views are refreshed before updateRepeatSchedules runs. Both calls run
                    // whenever the interval is above 1, even if no case above changed the rule.
                    updateRepeatViews()

                    updateRepeatSchedules()
                }
            }

            // 2．時刻を選択するダイアログを表示する。
            timePicker?.show(supportFragmentManager, "timePicker")
        }
    }
}
