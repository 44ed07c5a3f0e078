/*
 * Lets the user set how a schedule repeats: a repeat count chosen in a spinner, a daily, weekly or
 * monthly cycle, the weekdays for a weekly cycle and one of four monthly patterns. onCreate copies
 * the ScheduleIntentData extra into fields, fixes the start time and time zone, finds the views
 * and labels them from the start date in that zone, then calls updateRepeatCycleViews and
 * refreshRepeatState. The listener classes are given this activity plus an integer code, and
 * repeatSettings.rule is the shared state that the views display. refreshRepeatState re-expands
 * the occurrences from that rule and, when editing, diffs them against the existing slots to pick
 * a guide message and an alert icon.
 */
package com.quanefen.sight.view

import app.ui.adapter.ScheduleComparisonAdapter
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.WeekDaysToggle
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache
import app.ui2.MessageDialog
import app.model4.ItemDiff
import app.dispatch4.CallbackDispatcher
import app.chat.ScheduleIntentData
import app.listeners.MiscUtils
import app.listeners.ScheduleRepeatClickListener2
import app.listeners.RepeatSettingsClickListener
import app.listeners.RepeatSpinnerListener
import app.listeners.ScheduleRadioListener
import app.listeners.ScheduleRepeatClickListener
import app.model.ScheduleSnapshot.RepeatRule
import app.model.ScheduleSnapshot.RepeatSchedule
import app.model.ScheduleSnapshot.ScheduleSlot
import app.image.RepeatUtils
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.TimeZone

/**
 * Most fields are nullable because they are filled only during onCreate; later methods use safe
 * calls, so a missing view is skipped rather than touched.
 */
class ScheduleRepeatSettingsActivity : SightBaseActivity() {
    /**
     * Weekday of the start date in the schedule's zone, from 0 for Sunday to 6 for Saturday; set
     * in onCreate from Calendar.DAY_OF_WEEK minus one.
     */
    var weekdayIndex: Int                                   = 0
    /**
     * Start of the parent slot when editing, else the start date's millis; refreshRepeatState
     * compares it with startDate to detect a moved date.
     */
    var startTimeMillis: Long                               = 0
    /**
     * Rule being edited plus its expanded schedules; refreshRepeatState overwrites schedules each
     * time it runs.
     */
    var repeatSettings: RepeatSchedule?                     = null
    /**
     * Upper bound of the repeat count spinner; the spinner lists 1 through this value, so zero or
     * less leaves it empty.
     */
    var maxRepeatCount: Int                                 = 0
    var timeZone: TimeZone?                                 = null
    var calendar: Calendar?                                 = null

    var repeatCountView: RelativeLayout?                    = null
    var repeatCountSpinner: Spinner?                        = null
    var repeatCycleView: LinearLayout?                      = null
    var dailyRadio: RadioButton?                            = null
    var weeklyRadio: RadioButton?                           = null
    var monthlyRadio: RadioButton?                          = null
    var weekDaysToggle: WeekDaysToggle?                     = null
    var monthlyRadioGroup: RadioGroup?                      = null
    var dayOfMonthRadio: RadioButton?                       = null
    var lastDayOfMonthRadio: RadioButton?                   = null
    var weekOfMonthRadio: RadioButton?                      = null
    var lastWeekdayOfMonthRadio: RadioButton?               = null
    var repeatSchedulesView: RelativeLayout?                = null
    var guideText: TextView?                                = null
    var scheduleListView: RecyclerView?                     = null
    var changedAlertIcon: QUANEFENAppIcon?                     = null
    var unchangedAlertIcon: QUANEFENAppIcon?                   = null
    var resetButton: Button?                                = null
    /**
     * Diffs the existing slots against the newly expanded schedules; its pairs feed both the
     * adapter and the start-time check in refreshRepeatState.
     */
    val repeatDiffer: ItemDiff                              = ItemDiff()
    var scheduleAdapter: ScheduleComparisonAdapter?         = null
    var footer: Footer?                                     = null
    var extraState: MessageDialog?                          = null

    var parentSid: String                                   = ""
    var repeatSchedules: List<ScheduleSlot>                 = emptyList()
    var isEdit: Boolean                                     = false
    /**
     * Rule as it was before editing; refreshRepeatState compares loop, cycle, week and month
     * against it.
     */
    var originalRule: RepeatRule?                           = null
    var startDate: Date?                                    = null
    var endDate: Date?                                      = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Looked up once here because the spinner built below needs it as its item count.
        maxRepeatCount = GameDataCache.instance.getIdByName("SCHEDULE_REPEAT_MAX")

        // When the extra is absent, the fields keep their defaults: not editing, no slots and null
        // dates and rule.
        intent.getParcelableExtra<ScheduleIntentData>("INTENT_DATA")?.apply {
            this@ScheduleRepeatSettingsActivity.isEdit          = isEdit
            this@ScheduleRepeatSettingsActivity.parentSid       = parentSid
            this@ScheduleRepeatSettingsActivity.repeatSchedules = repeatSchedules
            this@ScheduleRepeatSettingsActivity.originalRule    = repeatRule
            this@ScheduleRepeatSettingsActivity.startDate       = startDate
            this@ScheduleRepeatSettingsActivity.endDate         = endDate
            this@ScheduleRepeatSettingsActivity.repeatSettings  = repeatSchedule
        }

        // Sorted in place so that the list equality test in refreshRepeatState, which sorts the
        // current week the same way, ignores the order in which days were picked.
        originalRule?.week?.takeIf { it.isNotEmpty() }?.also { weekList ->
            weekList.sort()
        }

        // When editing, the start time is taken from the parent schedule; otherwise from the start date
        if (isEdit && repeatSchedules.isNotEmpty()) {
            // If several slots share parentSid, the last one wins; if none matches,
            // startTimeMillis stays 0.
            for (slot in repeatSchedules) {
                if (slot.sid == parentSid) {
                    startTimeMillis = slot.startTime
                }
            }
        } else {
            // Requires startDate to be set whenever the screen is not editing or has no slots.
            startTimeMillis = startDate!!.time
        }

        // Null when the rule or its timezone is missing; for an unrecognised ID,
        // TimeZone.getTimeZone returns GMT instead of failing.
        timeZone = repeatSettings?.rule?.timezone?.let { TimeZone.getTimeZone(it) }

        setContentView(R.layout.activity_schedule_repeat_settings)

        repeatCountView   = this@ScheduleRepeatSettingsActivity.findViewById(R.id.view_repeat_count)
        repeatCycleView   = this@ScheduleRepeatSettingsActivity.findViewById(R.id.view_repeat_cycle)
        dailyRadio        = this@ScheduleRepeatSettingsActivity.findViewById(R.id.btn_radio_repeat_daily)
        weeklyRadio       = this@ScheduleRepeatSettingsActivity.findViewById(R.id.btn_radio_repeat_weekly)
        weekDaysToggle    = this@ScheduleRepeatSettingsActivity.findViewById(R.id.view_repeat_weekly_toggles)
        monthlyRadio      = this@ScheduleRepeatSettingsActivity.findViewById(R.id.btn_radio_repeat_monthly)
        monthlyRadioGroup = this@ScheduleRepeatSettingsActivity.findViewById(R.id.group_radio_repeat_monthly)
        dayOfMonthRadio   = this@ScheduleRepeatSettingsActivity.findViewById(R.id.btn_radio_repeat_day_month)
        lastDayOfMonthRadio = this@ScheduleRepeatSettingsActivity.findViewById(R.id.btn_radio_repeat_last_day_month)
        weekOfMonthRadio  = this@ScheduleRepeatSettingsActivity.findViewById(R.id.btn_radio_repeat_week_month)
        lastWeekdayOfMonthRadio = this@ScheduleRepeatSettingsActivity.findViewById(R.id.btn_radio_repeat_last_weekday_month)
        // Made visible here, but its final visibility is decided later by the edit-mode check and
        // by refreshRepeatState.
        repeatSchedulesView = this@ScheduleRepeatSettingsActivity.findViewById<RelativeLayout>(R.id.view_repeat_schedules)?.apply {
            visibility      = VISIBLE
        }
        guideText         = this@ScheduleRepeatSettingsActivity.findViewById(R.id.txt_repeat_guide)
        scheduleListView  = this@ScheduleRepeatSettingsActivity.findViewById(R.id.view_repeat_schedule_list)
        changedAlertIcon  = this@ScheduleRepeatSettingsActivity.findViewById(R.id.icon_alert_changed)
        unchangedAlertIcon = this@ScheduleRepeatSettingsActivity.findViewById(R.id.icon_alert_unchanged)
        footer            = this@ScheduleRepeatSettingsActivity.findViewById<Footer>(R.id.footer).apply {
            this?.setButtonLabel(R.string.common_button_done)
            this?.setButtonBackground(R.drawable.ripple_button_primary_20dp)
            this?.setButtonOnClickListener(ScheduleRepeatClickListener(this@ScheduleRepeatSettingsActivity, 0))
        }

        val startTimeView = this@ScheduleRepeatSettingsActivity.findViewById<TextView>(R.id.txt_start_time)
        // With no schedule zone the calendar stays in the device's default zone.
        calendar = Calendar.getInstance().also { cal ->
            this@ScheduleRepeatSettingsActivity.timeZone?.also {
                cal.timeZone = it
            }
        }
        // Current year in the schedule's time zone, compared with the start date's year
        val yearNote    = calendar?.get(Calendar.YEAR)
        startDate?.also {
            // From here on the calendar holds the start date, which the weekday and week-of-month
            // reads below rely on.
            calendar?.timeInMillis = it.time
        }
        val yearSetting = calendar?.get(Calendar.YEAR)
        startTimeView?.also {
            // Example: a start date in the current year uses the short format; a start date next
            // year in the same zone picks the not-this-year format.
            val formatKey   = when (yearSetting) {
                yearNote -> "format_schedule_start_time"
                else     -> "format_schedule_start_time_not_this_year"
            }
            it.text = ResourceUtil.ResourceHelper.resolveTextWithDatesAndZone(
                this@ScheduleRepeatSettingsActivity,
                formatKey,
                null,
                listOf(startDate?.time),
                this@ScheduleRepeatSettingsActivity.timeZone
            )
        }

        this@ScheduleRepeatSettingsActivity.findViewById<TextView>(R.id.txt_time_zone)?.also { timeZoneView ->
            timeZoneView.text = this@ScheduleRepeatSettingsActivity.timeZone?.run {
                // The daylight flag is taken at the start date, so a summer start date gets the
                // zone's daylight-saving short name.
                getDisplayName(inDaylightTime(startDate), TimeZone.SHORT)
            }
        }

        this@ScheduleRepeatSettingsActivity.findViewById<TextView>(R.id.txt_guide)?.also { guideView ->
            val timeZoneName = this@ScheduleRepeatSettingsActivity.timeZone?.run {
                // Long zone name in the app's locale; when there is no zone the guide gets an
                // empty string instead.
                getDisplayName(inDaylightTime(startDate), TimeZone.LONG, SettingUtil.getAppLocale())
            }
            guideView.text = ResourceUtil.ResourceHelper.resolveString(
                this@ScheduleRepeatSettingsActivity,
                "s025_guide",
                listOf<Any>(timeZoneName ?: "")
            )
        }

        repeatCountSpinner = this@ScheduleRepeatSettingsActivity.findViewById(R.id.spinner_repeat_count)
        val repeatCountList = ArrayList<RepeatCountItem>()
        // One entry per count, so list index i holds count i + 1.
        for (i in 1..maxRepeatCount) {
            repeatCountList.add(RepeatCountItem(i))
        }
        val countAdapter = ArrayAdapter(this@ScheduleRepeatSettingsActivity, R.layout.spinner_list_item, repeatCountList)
        countAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        repeatCountSpinner?.apply {
            this.adapter = countAdapter
            // Maps the stored count to a list index: loop 5 selects index 4, while a null, zero or
            // negative loop selects index 0, the count-1 entry labelled as no repetition.
            val selectedIndex = repeatSettings?.rule?.loop?.takeIf { it > 0 }?.minus(1) ?: 0
            this.setSelection(selectedIndex)
            this.onItemSelectedListener = RepeatSpinnerListener(this@ScheduleRepeatSettingsActivity)
        }

        repeatCountView?.setOnClickListener(RepeatSettingsClickListener(this@ScheduleRepeatSettingsActivity, 3))
        val loop = repeatSettings?.rule?.loop
        // The cycle choices are hidden unless the count is above 1, since a single occurrence has
        // no cycle.
        repeatCycleView?.visibility = if (loop == null || loop <= 1) GONE else VISIBLE

        this@ScheduleRepeatSettingsActivity.findViewById<RelativeLayout>(R.id.view_repeat_daily)?.setOnClickListener(RepeatSettingsClickListener(this@ScheduleRepeatSettingsActivity, 0))
        dailyRadio?.setOnClickListener(ScheduleRepeatClickListener2(this@ScheduleRepeatSettingsActivity, 0))
        this@ScheduleRepeatSettingsActivity.findViewById<RelativeLayout>(R.id.view_repeat_weekly)?.setOnClickListener(ScheduleRepeatClickListener(this@ScheduleRepeatSettingsActivity, 1))
        weeklyRadio?.setOnClickListener(RepeatSettingsClickListener(this@ScheduleRepeatSettingsActivity, 1))

        // Day of week of the start date, 0 = Sunday
        weekdayIndex = calendar!![Calendar.DAY_OF_WEEK] - 1

        // A weekly rule with no days gets the start weekday, so at least that day is checked when
        // the toggle is filled below.
        repeatSettings?.rule?.apply {
            if (week.isNullOrEmpty()) {
                week = arrayListOf(weekdayIndex)
            }
        }
        weekDaysToggle?.apply {
            // The start date's weekday is always part of the repetition and cannot be toggled
            if (weekdayIndex <= dayContainer.childCount) {
                getDayButton(weekdayIndex).also {
                    it.isEnabled = false
                    it.alpha     = 0.3f
                }
            }
            // The listener is attached before setChecked, so any notification that setChecked
            // sends reaches it.
            setOnCheckChangedListener(CallbackDispatcher(this@ScheduleRepeatSettingsActivity, 15))
            setChecked(repeatSettings?.rule?.week)
        }

        this@ScheduleRepeatSettingsActivity.findViewById<RelativeLayout>(R.id.view_repeat_monthly)?.setOnClickListener(ScheduleRepeatClickListener(this@ScheduleRepeatSettingsActivity, 2))
        monthlyRadio?.setOnClickListener(RepeatSettingsClickListener(this@ScheduleRepeatSettingsActivity, 2))

        startDate?.let { RepeatUtils.getMonthlyRepeatLabel(this@ScheduleRepeatSettingsActivity, it.time, 1, this@ScheduleRepeatSettingsActivity.timeZone) }
        // Each monthly radio is labelled by RepeatUtils from the start time in the schedule's
        // zone; the tag matches the month value (1 to 4) that updateRepeatCycleViews maps back to
        // the same button.
        dayOfMonthRadio?.text        = startDate?.let { RepeatUtils.getMonthlyRepeatLabel(this@ScheduleRepeatSettingsActivity, it.time, 1, this@ScheduleRepeatSettingsActivity.timeZone) }
        dayOfMonthRadio?.tag         = 1
        weekOfMonthRadio?.text       = startDate?.let { RepeatUtils.getMonthlyRepeatLabel(this@ScheduleRepeatSettingsActivity, it.time, 2, this@ScheduleRepeatSettingsActivity.timeZone) }
        weekOfMonthRadio?.tag        = 2
        lastDayOfMonthRadio?.text    = startDate?.let { RepeatUtils.getMonthlyRepeatLabel(this@ScheduleRepeatSettingsActivity, it.time, 3, this@ScheduleRepeatSettingsActivity.timeZone) }
        lastDayOfMonthRadio?.tag     = 3
        lastDayOfMonthRadio?.visibility = when {
            // Shown only when DateUtil.isMonthChangingTomorrow is true for the start time in this
            // zone; a null start date or false hides it.
            startDate?.let { DateUtil.isMonthChangingTomorrow(it.time, this@ScheduleRepeatSettingsActivity.timeZone) } == true -> VISIBLE
            else     -> GONE
        }
        lastWeekdayOfMonthRadio?.text  = startDate?.let { RepeatUtils.getMonthlyRepeatLabel(this@ScheduleRepeatSettingsActivity, it.time, 4, this@ScheduleRepeatSettingsActivity.timeZone) }
        lastWeekdayOfMonthRadio?.tag   = 4
        lastWeekdayOfMonthRadio?.visibility = when {
            // Likewise shown only when DateUtil.isMonthChangingWithinWeek is true for the start
            // time; otherwise hidden.
            startDate?.let { DateUtil.isMonthChangingWithinWeek(it.time, this@ScheduleRepeatSettingsActivity.timeZone) } == true -> VISIBLE
            else     -> GONE
        }
        calendar?.apply {
            // A fifth weekday of the month cannot repeat monthly by week number
            if (this[Calendar.DAY_OF_WEEK_IN_MONTH] == 5) {
                weekOfMonthRadio?.visibility = GONE
            }
        }

        // Attached before updateRepeatCycleViews, so the RadioGroup.check call made there for the
        // stored month also reaches this listener.
        monthlyRadioGroup?.setOnCheckedChangeListener(ScheduleRadioListener(this@ScheduleRepeatSettingsActivity, 1))

        // Runs after every radio has been found, because the method returns early when the cycle
        // radios are missing.
        updateRepeatCycleViews()

        scheduleListView?.also {
            MiscUtils.setLinearLayoutManager(1, it)
        }
        // The adapter exists only when a zone was resolved; without one the list has no adapter
        // and setItems in refreshRepeatState does nothing. The parent sid is passed only in edit
        // mode.
        scheduleAdapter = timeZone?.let { tz ->
            ScheduleComparisonAdapter(
                this@ScheduleRepeatSettingsActivity,
                when {
                    isEdit -> parentSid
                    else   -> ""
                },
                tz
            )
        }
        scheduleListView?.adapter = scheduleAdapter

        // The comparison panel only makes sense when existing slots are edited.
        repeatSchedulesView?.visibility = when (isEdit) {
            true  -> VISIBLE
            false -> GONE
        }
        resetButton = this@ScheduleRepeatSettingsActivity.findViewById<Button>(R.id.btn_reset_setting)?.apply {
            // Starts hidden; the click listener gets code 3.
            visibility = GONE
            setOnClickListener(ScheduleRepeatClickListener(this@ScheduleRepeatSettingsActivity, 3))
        }

        // Must come last among the view setup, since it fills the adapter and sets guide text,
        // icons and panel visibility.
        refreshRepeatState()

        this@ScheduleRepeatSettingsActivity.setTitleRes(R.string.s025_title)
    }

    /**
     * Shows the rule's cycle on the radios: 0 or 1 for daily, 2 for weekly with the weekday
     * toggle, 3 for monthly with the monthly group. It returns without change when a cycle radio
     * is missing or the cycle is null, and any other cycle value leaves the views as they are. For
     * monthly, a null month is written back as 1 before the matching radio is checked; a missing
     * radio ends the block without checking anything.
     */
    fun updateRepeatCycleViews() {
        if (dailyRadio == null
            || weeklyRadio == null
            || monthlyRadio == null) { return }
        val cycle = repeatSettings?.rule?.cycle ?: return
        when(cycle) {
            0, 1 -> {
                dailyRadio?.isChecked = true
                weeklyRadio?.isChecked = false
                monthlyRadio?.isChecked = false

                weekDaysToggle?.visibility = GONE
                monthlyRadioGroup?.visibility = GONE
            }
            2 -> {
                dailyRadio?.isChecked = false
                weeklyRadio?.isChecked = true
                monthlyRadio?.isChecked = false

                monthlyRadioGroup?.visibility = GONE
                weekDaysToggle?.visibility = VISIBLE
            }
            3 -> {
                dailyRadio?.isChecked = false
                weeklyRadio?.isChecked = false
                monthlyRadio?.isChecked = true

                weekDaysToggle?.visibility = GONE
                monthlyRadioGroup?.visibility = VISIBLE

                repeatSettings?.rule?.apply {
                    if (month == null) {
                        month = 1
                    }
                    when(month) {
                        0, 1 -> monthlyRadioGroup?.check(dayOfMonthRadio?.id ?: return@apply)
                        2    -> monthlyRadioGroup?.check(weekOfMonthRadio?.id ?: return@apply)
                        3    -> monthlyRadioGroup?.check(lastDayOfMonthRadio?.id ?: return@apply)
                        4    -> monthlyRadioGroup?.check(lastWeekdayOfMonthRadio?.id ?: return@apply)
                    }
                }
            }
        }
    }

    /**
     * Always reveals the comparison panel, then shows exactly one of the two icons: the changed
     * icon for true, the unchanged icon for false.
     */
    fun updateAlertIcons(isAlert: Boolean) {
        repeatSchedulesView?.visibility = VISIBLE
        changedAlertIcon?.visibility = when (isAlert) {
            true -> VISIBLE
            else -> GONE
        }
        unchangedAlertIcon?.visibility = when (isAlert) {
            true -> GONE
            else -> VISIBLE
        }
    }

    /**
     * Rebuilds the expanded schedules, then, only when editing, diffs them against the original
     * slots and picks a guide message. The rule counts as changed when the cycle differs, or when
     * the same weekly days or monthly pattern differ; two single-occurrence rules count as
     * unchanged. Either way a higher or lower count wins first. Example: original loop 3 and new
     * loop 5 with the same weekly days give the count-increase text with the alert icon.
     */
    fun refreshRepeatState() {
        // Rebuild the repeated occurrences from the current rule
        repeatSettings?.also {
            // Left untouched when startDate, endDate or the rule is null, because each elvis
            // returns from the also block before the call.
            it.schedules = RepeatUtils.expandRepeatDates(
                ArrayList(repeatSchedules),
                (startDate ?: return@also).time,
                (endDate ?: return@also).time,
                (it.rule ?: return@also)
            )
        }

        // A new schedule has nothing to compare against, so the panel and guide text are left as
        // they are.
        if (!isEdit) { return }

        repeatDiffer.computeDiff(
            ArrayList(repeatSchedules),
            repeatSettings?.schedules
        )
        val pairs             = repeatDiffer.pairs
        scheduleAdapter?.setItems(pairs)

        // Whether the repeat rule itself differs from the original one
        val isValueChanged = when {
            // When both rules have a single occurrence, cycle, week and month are ignored.
            originalRule?.loop == 1 && repeatSettings?.rule?.loop == 1 -> false
            originalRule?.cycle != repeatSettings?.rule?.cycle -> true
            repeatSettings?.rule?.cycle == 2 -> {
                repeatSettings?.rule?.week?.also {
                    // Sorted in place to match the original week sorted in onCreate, so equal sets
                    // of days compare as equal lists.
                    it.sort()
                }
                repeatSettings?.rule?.week != originalRule?.week
            }
            repeatSettings!!.rule.cycle == 3 -> repeatSettings?.rule?.month != originalRule?.month
            else -> false
        }
        when (isValueChanged) {
            true -> {
                when {
                    repeatSettings?.rule?.loop != null && originalRule?.loop != null && (repeatSettings?.rule?.loop ?: 0) > (originalRule?.loop ?: 0)  -> {
                        guideText?.text   = ResourceUtil.ResourceHelper.resolveString(
                            this@ScheduleRepeatSettingsActivity,
                            "s025_guide_repeat_rule_change_count_increase",
                            null
                        )
                        updateAlertIcons(true)
                    }
                    repeatSettings?.rule?.loop != null && originalRule?.loop != null && (repeatSettings?.rule?.loop ?: 0) < (originalRule?.loop ?: 0)  -> {
                        guideText?.text   = ResourceUtil.ResourceHelper.resolveString(
                            this@ScheduleRepeatSettingsActivity,
                            "s025_guide_repeat_rule_change_count_reduce",
                            null
                        )
                        updateAlertIcons(true)
                    }
                    // Any slot that was added, removed or moved in time makes the change matter;
                    // otherwise the new rule yields the same start times and the equal text is
                    // shown without an alert.
                    pairs.any {
                        val oldItem = (it as ItemDiff.DiffPair).oldItem
                        val newItem = it.newItem
                        oldItem == null || newItem == null || oldItem.startTime != newItem.startTime
                    } -> {
                        guideText?.text   = ResourceUtil.ResourceHelper.resolveString(
                            this@ScheduleRepeatSettingsActivity,
                            "s025_guide_repeat_rule_change",
                            null
                        )
                        updateAlertIcons(true)
                    }
                    else -> {
                        guideText?.text   = ResourceUtil.ResourceHelper.resolveString(
                            this@ScheduleRepeatSettingsActivity,
                            "s025_guide_repeat_rule_change_equal",
                            null
                        )
                        updateAlertIcons(false)
                    }
                }
            }
            else -> {
                when {
                    repeatSettings?.rule?.loop != null && originalRule?.loop != null && (repeatSettings?.rule?.loop ?: 0) > (originalRule?.loop ?: 0)  -> {
                        guideText?.text   = ResourceUtil.ResourceHelper.resolveString(
                            this@ScheduleRepeatSettingsActivity,
                            "s025_guide_repeat_count_increase",
                            null
                        )
                        updateAlertIcons(true)
                    }
                    repeatSettings?.rule?.loop != null && originalRule?.loop != null && (repeatSettings?.rule?.loop ?: 0) < (originalRule?.loop ?: 0)  -> {
                        guideText?.text   = ResourceUtil.ResourceHelper.resolveString(
                            this@ScheduleRepeatSettingsActivity,
                            "s025_guide_repeat_count_reduce",
                            null
                        )
                        updateAlertIcons(true)
                    }
                    // Same rule and count with the start time unchanged: there is nothing to
                    // report, so the panel is hidden.
                    startTimeMillis == startDate?.time -> repeatSchedulesView?.visibility = GONE
                    else                                     -> {
                        guideText?.text   = ResourceUtil.ResourceHelper.resolveString(
                            this@ScheduleRepeatSettingsActivity,
                            "s025_guide_repeat_date_change",
                            null
                        )
                        updateAlertIcons(true)
                    }
                }
            }
        }
    }

    // Spinner entry for a repeat count
    inner class RepeatCountItem(
        loop: Int
    ) {
        /**
         * Counts above 1 use the numbered label with the count as its argument; 1 or less uses the
         * no-repetition label. Example: loop 3 gives the numbered label filled with "3".
         */
        val itemValue: String = when {
            loop > 1 -> ResourceUtil.ResourceHelper.resolveString(
                this@ScheduleRepeatSettingsActivity,
                "select_schedule_repeat_count_num",
                Collections.singletonList(loop.toString())
            )
            else -> ResourceUtil.ResourceHelper.resolveString(
                this@ScheduleRepeatSettingsActivity,
                "select_schedule_repeat_count_none",
                null
            )
        }

        /**
         * ArrayAdapter shows each item through toString, so this is the text the spinner displays.
         */
        override fun toString(): String {
            return itemValue
        }
    }

    companion object {
        const val NONE_VALUE = 0
    }
}
