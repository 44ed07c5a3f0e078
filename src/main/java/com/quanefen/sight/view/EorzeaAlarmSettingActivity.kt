/*
 * Drives an alarm editing screen. onCreate either loads an existing alarm by the id extra or
 * builds a new one set one hour ahead. It stores that alarm as alarmBefore and a copy as
 * alarmCurrent in the HomeClockViewModel, then fills every control from the copy. Editing helpers
 * such as applyTimeBaseSelection replace alarmCurrent with modified copies, while alarmBefore
 * stays as the baseline that finishWithTransition compares against before leaving. The binding
 * exists only from onCreate to onDestroy, so every helper that dereferences it must run in that
 * window.
 */
package com.quanefen.sight.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter

import androidx.activity.viewModels

import app.ui.adapter.AlarmCategoryAdapter2

import app.alarm.AlarmScheduler
import app.alarm.TimeFormatter

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.BuildConfig
import com.square_enix.android_googleplay.ffxivcomapp_n.R

import androidx.core.content.ContextCompat

import database.SightDatabaseProvider

import app.databinding.AlarmEditBinding

import app.ui2.MessageDialog

import app.dispatch3.CallbackDispatcher

import app.dto.EorzeaAlarm

import app.home.HomeClockViewModel

import app.listeners.CheckedChangeDispatcher
import app.listeners.EorzeaAlarmClickListener
import app.listeners.EorzeaAlarmClickListener2
import app.listeners.EorzeaAlarmClickListener4
import app.listeners.SettingToggleListener

import app.media.FontCache

import app.chat.stamp.ReactionEmoji

import app.util.StringUtils

import activity.tracker.GameDataCache

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import util001.framework.init.ResourceKeys

class EorzeaAlarmSettingActivity : SightBaseActivity(), AlarmCategoryAdapter2.CategoryClickListener {

    /**
     * Nullable so onDestroy can release the view tree; each `!!` below assumes onCreate has run
     * and onDestroy has not.
     */
    var binding: AlarmEditBinding? = null
    val viewModel: HomeClockViewModel by viewModels()
    var repeatAdapter: AlarmCategoryAdapter2? = null
    var categories: List<ReactionEmoji> = emptyList()
    /**
     * -1 is the fallback when the intent carries no id; onCreate treats any value of 0 or below as
     * a new alarm.
     */
    var alarmId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base class has already started finishing during its own onCreate, setup is
        // skipped and no views are inflated.
        if (isFinishing) {
            return
        }

        binding = AlarmEditBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        binding!!.executePendingBindings()
        binding!!.lifecycleOwner = this

        val title = ResourceUtil.resolveString(this, "ea011_title", null)
        setTitleText(title)

        alarmId = intent.getIntExtra(ResourceKeys.EXTRA_ALARM_ID, -1)
        // For a new alarm the clock moves one hour ahead and its hour is used, e.g. 14:20 gives 15
        // and 23:40 wraps to 0; mins is not set here.
        if (alarmId <= 0) {
            val uid = SightApplication.instance.myCharacterId
            AlarmScheduler()
            val cal = Calendar.getInstance()
            cal.add(Calendar.HOUR_OF_DAY, 1)
            val hours = cal.get(Calendar.HOUR_OF_DAY)
            val timeZoneId = TimeZone.getDefault().getID()
            // New alarms default to base time "lt", sound "se00", the device time zone id, and
            // active.
            viewModel.alarmBefore = EorzeaAlarm(cid = uid, baseTime = "lt", hours = hours, description = "", sound = "se00", deviceTimeZone = timeZoneId, active = true)
            viewModel.running = true
        } else {
            // Existing alarms come from the database; hours is then replaced with getAlarmHour()
            // so the baseline holds the hour the screen edits.
            viewModel.alarmBefore = SightDatabaseProvider.getInstance().getDatabase().characterDao().getTaskById(alarmId)
            val alarmHour = viewModel.alarmBefore!!.getAlarmHour()
            viewModel.alarmBefore = viewModel.alarmBefore!!.copy(hours = alarmHour)
            viewModel.running = false
        }

        // The separate copy lets edits change alarmCurrent while alarmBefore keeps the loaded
        // values for the exit comparison.
        viewModel.alarmCurrent = viewModel.alarmBefore!!.copy()
        val head = viewModel.alarmCurrent!!

        binding!!.activeSwitch.setChecked(head.active)
        // The listener is attached after setChecked, so the initial state does not trigger it.
        binding!!.activeSwitch.setOnCheckedChangeListener(CheckedChangeDispatcher(this, 0))

        val syncTime = viewModel.clockUseCase.getServerTimeMillis()
        // A server time of 0 or less means no sync. The warning key depends on the global
        // base-time setting, not on this alarm's baseTime.
        val warningMsg = if (syncTime <= 0L) {
            if (SettingUtil.getEorzeaBaseTime() == "lt")
                "warning_alarm_sntp_error_st"
            else
                "warning_alarm_sntp_error"
        } else ""

        // An empty key means there is no warning, so the whole layout is hidden.
        if (warningMsg.isNotEmpty()) {
            binding!!.serverTimeWarningText.setText(ResourceUtil.resolveString(this, warningMsg, null))
            binding!!.serverTimeWarningLayout.setVisibility(View.VISIBLE)
        } else {
            binding!!.serverTimeWarningLayout.setVisibility(View.GONE)
        }

        // Draws the time once now; applyTimeBaseSelection below redraws it after writing baseTime.
        updateTimeDisplay(head.hours, head.mins)

        binding!!.alarmTimeLayout.setOnClickListener(EorzeaAlarmClickListener4(this, 0))
        binding!!.baseTimeEtText.setOnClickListener(EorzeaAlarmClickListener(this, 0))
        binding!!.baseTimeLtText.setOnClickListener(EorzeaAlarmClickListener2(this, 0))
        binding!!.baseTimeStText.setOnClickListener(EorzeaAlarmClickListener4(this, 1))

        // Re-applies the stored base time. This highlights its label, sets the repeat text and
        // enables or disables the active switch.
        applyTimeBaseSelection(head.baseTime)

        val reminderOptions = ArrayList<ReminderOption>()
        // Builds 61 options for 0 to 60 inclusive, so each option's index equals its minute value.
        for (i in 0..60) {
            reminderOptions.add(ReminderOption(i, this))
        }
        val spinnerAdapter = ArrayAdapter(this, R.layout.spinner_list_item, reminderOptions)
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding!!.minutesBeforeSpinner.setAdapter(spinnerAdapter)

        val currentMins = viewModel.alarmCurrent!!.minutesBefore
        // A stored value outside 0 to 60, e.g. 90, finds no option and falls back to index 0.
        val minutesIndex = reminderOptions.indexOfFirst { it.minutes == currentMins }
        val minutesIdx = if (minutesIndex == -1) 0 else minutesIndex

        // The selection is set before the listener is attached, so restoring the value does not
        // look like a user pick.
        binding!!.minutesBeforeSpinner.setSelection(minutesIdx)
        binding!!.minutesBeforeSpinner.setOnItemSelectedListener(EorzeaAlarmItemSelectListener(this, reminderOptions))

        binding!!.repeatSwitch.setChecked(head.repeat)
        binding!!.repeatSwitch.setOnCheckedChangeListener(SettingToggleListener(this, 0))

        val description = head.description

        val axisFont = FontCache.loadFont(this, getString(R.string.font_axis))
        binding!!.descriptionInput.setTypeface(axisFont)
        binding!!.descriptionInput.setHint(R.string.alarm_setting_name)
        binding!!.descriptionInput.setText(description)

        // The label key is built from the sound id, e.g. "se00" becomes "select_alarm_se00".
        val soundLabel = ResourceUtil.resolveString(this, "select_alarm_" + head.sound, null)
        binding!!.soundNameText.setText(soundLabel)
        binding!!.soundSelector.setOnClickListener(EorzeaAlarmClickListener2(this, 1))

        val previousAlarmId = head.id
        val previousCategory = head.category

        // The activity serves as both context and CategoryClickListener, so picks from the grid
        // arrive in onCategoryClick.
        val adapter = AlarmCategoryAdapter2(this, this)
        repeatAdapter = adapter

        binding!!.categoryGrid.setAdapter(adapter)
        binding!!.categoryGrid.setExpanded(true)
        binding!!.categorySelector.setOnClickListener(EorzeaAlarmClickListener4(this, 3))

        val records = GameDataCache.instance.alarmCategories
        categories = records
        val selectedCategory = records.firstOrNull { it.key == previousCategory }

        // The stored category is shown only when the alarm has an id other than null or -1 and a
        // category with a matching key exists. Otherwise the default icon and generic label are
        // shown.
        if (previousAlarmId != null && previousAlarmId != -1 && selectedCategory != null) {
            binding!!.categoryImage.setImageResource(ResourceUtil.getAttrResourceId(this, selectedCategory.tag))
            binding!!.categoryNameText.setText(ResourceUtil.resolveString(this, selectedCategory.code, null))
        } else {
            binding!!.categoryImage.setImageResource(ResourceUtil.getAttrResourceId(this, ResourceKeys.DEFAULT_CATEGORY_ICON))
            binding!!.categoryNameText.setText(ResourceUtil.resolveString(this, "alarm_setting_category", null))
        }

        binding!!.saveButton.setOnClickListener(EorzeaAlarmClickListener4(this, 2))

        // The delete row appears for any alarmId other than -1.
        if (alarmId != -1) {
            binding!!.deleteLayout.setVisibility(View.VISIBLE)
            binding!!.deleteLayout.setOnClickListener(EorzeaAlarmClickListener(this, 1))
        }

        // Debug builds show the scheduling state of the alarm
        if (BuildConfig.BUILD_TYPE == "debug") {
            val debugView = binding!!.debugText
            debugView.setVisibility(View.VISIBLE)
            AlarmScheduler()
            // Shows whether a pending alarm exists for aid; when one does, it also shows
            // reserveTime in month/day and millisecond format in the default locale.
            if (!AlarmScheduler.hasPendingAlarm(viewModel.alarmCurrent!!.aid)) {
                debugView.setText("aid = " + viewModel.alarmCurrent!!.aid
                        + " \u306e\u4e88\u7d04\u306f\u898b\u3064\u304b\u308a\u307e\u305b\u3093")
            } else {
                val nextTime = SimpleDateFormat("MM/dd HH:mm:ss.SSS", Locale.getDefault()).format(Date(head.reserveTime))
                debugView.setText("aid = " + viewModel.alarmCurrent!!.aid
                        + " \u306f\u4e88\u7d04\u6e08\u3067\u3059 \n\u6b21\u56de\u901a\u77e5\u6642\u9593\uff1a"
                        + nextTime)
            }
        }

        registerResultCallback(CallbackDispatcher(this, 12))
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    fun onMinutesBeforeSpinnerClicked(view: View) {
        // Forwards the click to the spinner so its dropdown opens as if tapped directly.
        binding!!.minutesBeforeSpinner.performClick()
    }

    // Asks for confirmation before leaving when the alarm has unsaved changes
    override fun finishWithTransition() {
        val before = viewModel.alarmBefore
        if (before != null) {
            val current = viewModel.alarmCurrent
            // A null alarmCurrent counts as changed. Only these nine fields are compared, so id,
            // aid, reserveTime and the time zone never trigger the dialog, while e.g. mins 0 to 30
            // does.
            if (current == null ||
                    before.baseTime != current.baseTime ||
                    before.repeat != current.repeat ||
                    before.hours != current.hours ||
                    before.mins != current.mins ||
                    before.description != current.description ||
                    before.sound != current.sound ||
                    before.minutesBefore != current.minutesBefore ||
                    before.category != current.category ||
                    before.active != current.active) {

                val msg = GameDataCache.instance.findDialogByName(ResourceKeys.UNSAVED_CHANGES_DIALOG)
                val dialog = MessageDialog(this, msg, null)
                // The listener is handed to the dialog, and the early return keeps the screen open
                // until the user responds.
                dialog.onCancelListener = EorzeaAlarmClickListener2(this, 2)
                dialog.show()
                return
            }
        }
        // With no baseline, or with all nine fields equal, the screen closes straight away.
        super.finishWithTransition()
    }

    // Leaves the screen without the unsaved-changes check
    fun finishWithoutSaving() {
        // Calls the base transition directly, skipping this class's comparison.
        super.finishWithTransition()
    }

    /**
     * Shows the chosen icon and name, collapses the grid, and passes the category key to the view
     * model.
     */
    override fun onCategoryClick(category: ReactionEmoji) {
        binding!!.categoryImage.setImageResource(ResourceUtil.getAttrResourceId(this, category.tag))
        binding!!.categoryImage.setVisibility(View.VISIBLE)
        binding!!.categoryNameText.setText(ResourceUtil.resolveString(this, category.code, null))
        binding!!.categoryGrid.setVisibility(View.GONE)
        viewModel.setAlarmId(category.key)
    }

    fun applyTimeBaseSelection(baseTime: String) {
        // Only the view whose code matches baseTime gets the drawable; an unmatched value clears
        // all three.
        val checkedColor = ContextCompat.getDrawable(this, R.drawable.radio_attendance_selected)

        binding!!.baseTimeEtText.setBackground(if (baseTime == "et") checkedColor else null)
        binding!!.baseTimeLtText.setBackground(if (baseTime == "lt") checkedColor else null)
        binding!!.baseTimeStText.setBackground(if (baseTime == "st") checkedColor else null)

        binding!!.baseTimeEtText.setTextColor(ResourceUtil.getColor(this, if (baseTime == "et") ResourceKeys.SELECTED_TEXT_COLOR else ResourceKeys.UNSELECTED_TEXT_COLOR))
        binding!!.baseTimeLtText.setTextColor(ResourceUtil.getColor(this, if (baseTime == "lt") ResourceKeys.SELECTED_TEXT_COLOR else ResourceKeys.UNSELECTED_TEXT_COLOR))
        binding!!.baseTimeStText.setTextColor(ResourceUtil.getColor(this, if (baseTime == "st") ResourceKeys.SELECTED_TEXT_COLOR else ResourceKeys.UNSELECTED_TEXT_COLOR))

        // "et" gets the daily repeat label; "lt", "st" and any other value get the hourly one.
        val key = if (baseTime == "et") "alarm_select_repeat_daily" else "alarm_select_repeat_hourly"
        binding!!.repeatTypeText.setText(ResourceUtil.resolveString(this, key, null))

        // The new base time goes into alarmCurrent, so a change here is detected when leaving.
        viewModel.alarmCurrent = viewModel.alarmCurrent!!.copy(baseTime = baseTime)

        val h = viewModel.alarmCurrent!!.hours
        val m = viewModel.alarmCurrent!!.mins
        updateTimeDisplay(h, m)

        // Only enabled state follows shouldFire for the base time; the switch's checked state is
        // left as is.
        val shouldEnable = AlarmScheduler().shouldFire(viewModel.alarmCurrent!!.baseTime)
        binding!!.activeSwitch.setEnabled(shouldEnable)
    }

    fun updateTimeDisplay(hours: Int, minutes: Int) {
        // The view model's active flag picks between the two formats below.
        val isActive = viewModel.isAlarmActive()

        if (!isActive) {
            binding!!.alarmTimeText.setText(TimeFormatter.formatHourMinute(hours, minutes, false))

            // AM/PM appears only when the "time_format_24_hour" setting (default true) is false;
            // hours below 12 are AM, e.g. 0 gives AM and 12 gives PM.
            val ampmStr = if (!SettingUtil.getBoolean2("time_format_24_hour", true)) {
                if (hours < 12) getString(R.string.common_time_am) else getString(R.string.common_time_pm)
            } else ""

            binding!!.ampmText.setText(ampmStr)

            val visibility = if (!SettingUtil.getBoolean2("time_format_24_hour", true)) View.VISIBLE else View.GONE
            binding!!.ampmText.setVisibility(visibility)
            return
        }

        // The active branch passes true to the formatter and always hides the AM/PM text.
        binding!!.alarmTimeText.setText(TimeFormatter.formatHourMinute(hours, minutes, viewModel.isAlarmActive()))
        binding!!.ampmText.setVisibility(View.GONE)
    }

    /**
     * Wraps one minutes-before value. The label is resolved once at construction, and toString
     * returns it so ArrayAdapter can display it.
     */
    class ReminderOption(val minutes: Int, context: Context) {
        val label: String

        init {
            // Only 1 uses the singular key; 0 and 2 to 60 use the plural.
            val key = if (minutes != 1) "alarm_reminder_plural" else "alarm_reminder_singular"
            label = ResourceUtil.resolveString(context, key, StringUtils.argsOf(minutes.toString()))
        }

        override fun toString(): String = label
    }
}
