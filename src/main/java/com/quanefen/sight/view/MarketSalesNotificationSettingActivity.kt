/*
 * Screen for setting market sales notifications: how often to notify ("disable", "daily" or
 * "hourly"), which hour to use for daily, and, for hourly, either all hours or chosen hour ranges.
 * onCreate binds the views and the add-range button, then creates a SalesNotificationPresenter and
 * asks it to show the setting. showNotification takes a SalesNotificationParam, sets labels and
 * visibility, rebuilds the range rows in the ScheduleViewModel, and builds the interval, timeframe
 * and hour-picker dialogs. The view model's rows are shared state: adding, deleting and
 * showNotification each edit them, push them to the TimeRangeAdapter and recompute whether confirm
 * is enabled. finish is overridden so that every finish() returns RESULT_OK with a REFRESH flag.
 */
package com.quanefen.sight.view

import app.ui2.ActionClickListener
import app.ui.adapter.CautionAdapter
import app.ui.adapter.SettingChoiceAdapter
import app.ui.adapter.TimeRangeAdapter
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.response.SalesNotificationParam
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.home.IntegerPairComparator
import app.home.ScheduleViewModel
import app.home.TimeRange
import app.listeners.ClickRouter
import app.listeners.DialogShowClickListener
import app.listeners.DialogShowListener
import app.listeners.MiscUtils
import app.listeners.MultiModeClickListener
import app.listeners.NotificationTypeSelectListener
import app.listeners.SalesNotificationSelectListener
import app.market.SalesNotificationPresenter
import app.model.ScheduleTime
import app.ui.view.SalesNotificationSettingView
import util001.framework.init.ResourceKeys
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.TimeZone

/**
 * 相場通知設定 Activity.
 */
class MarketSalesNotificationSettingActivity : SightBaseActivity(),
        SalesNotificationSettingView,
        TimeRangeAdapter.TimeRangeListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Holds the shared state for the screen: the editable time-range rows, the list of selectable
     * hours and the validity check that drives the confirm button.
     */
    val viewModel by viewModels<ScheduleViewModel>()
    var presenter: SalesNotificationPresenter? = null

    // UI components.
    private var intervalView: LinearLayout? = null
    var hourSelectView: LinearLayout? = null
    private var timeframeView: LinearLayout? = null
    var hourlySettingView: LinearLayout? = null
    var intervalText: TextView? = null
    var hourSelectText: TextView? = null
    var timeframeText: TextView? = null
    /**
     * The picker dialog, hourPicker and pickerOkButton are created only inside showNotification.
     * Until then the start and end time callbacks reach them through safe calls and do nothing.
     */
    var pickerDialog: AlertDialog? = null
    var hourPicker: NumberPicker? = null
    var confirmButton: Button? = null
    var pickerOkButton: View? = null

    var timeRangeSelectView: LinearLayout? = null
    private var addTimeRangeButton: RoundedCornersLinearLayout? = null
    private var timeRangeList: RecyclerView? = null
    private var warningList: RecyclerView? = null
    private val timeZone: TimeZone = TimeZone.getDefault()
    /**
     * Set only when the saved setting holds exactly one hour. showNotification then uses it to
     * label the daily hour row.
     */
    var selectedTime: ScheduleTime? = null

    var timeRangeAdapter: TimeRangeAdapter? = null
    private var warningAdapter: CautionAdapter? = null
    var intervalAdapter: SettingChoiceAdapter? = null
    var timeframeAdapter: SettingChoiceAdapter? = null

    /**
     * Stays false unless onConfirm runs, so finish reports REFRESH=true only after a successful
     * save.
     */
    private var refreshRequired = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Returns before super.onCreate and before any view is bound when the activity is already
        // finishing.
        if (isFinishing) {
            return
        }
        super.onCreate(savedInstanceState)
        overrideExitAnimation(R.anim.slide_from_bottom)
        overrideEnterAnimation(R.anim.slide_to_bottom)
        setContentView(R.layout.activity_market_sales_notification_setting)
        // Shows the short zone name for the device default zone, picking the daylight form if
        // daylight time is in effect right now.
        findViewById<TextView>(R.id.txt_timezone).text =
            timeZone.getDisplayName(timeZone.inDaylightTime(Date()), TimeZone.SHORT)
        intervalView = findViewById(R.id.view_interval)
        hourSelectView = findViewById(R.id.view_hour_select)
        timeframeView = findViewById(R.id.view_timeframe)
        hourlySettingView = findViewById(R.id.view_hourly_setting)
        intervalText = findViewById(R.id.txt_time_span)
        hourSelectText = findViewById(R.id.txt_time_hour_select)
        timeframeText = findViewById(R.id.txt_timeframe)
        confirmButton = findViewById(R.id.btn_confirm)
        timeRangeList = findViewById(R.id.list_time_range)
        timeRangeSelectView = findViewById(R.id.view_time_range_select)
        addTimeRangeButton = findViewById(R.id.button_add_time_range)
        warningList = findViewById(R.id.list_warning)
        warningList?.run {
            MiscUtils.setLinearLayoutManager(RecyclerView.VERTICAL, this)
        }
        warningAdapter = CautionAdapter(this)
        warningList?.adapter = warningAdapter
        // The adapter receives string resource names, not text. The two caution entries are fixed
        // and do not depend on the loaded setting.
        warningAdapter?.setItems(listOf("e002_caution_01", "e002_caution_02"))
        timeRangeList?.run {
            MiscUtils.setLinearLayoutManager(RecyclerView.VERTICAL, this)
        }
        timeRangeAdapter = TimeRangeAdapter(this, this)
        timeRangeList?.adapter = timeRangeAdapter
        // Appends an empty row and refreshes the list. It scrolls to the new last row (index size
        // - 1, so 2 after the third row is added). Confirm is then re-enabled only if the rows
        // still pass the view model's check.
        addTimeRangeButton?.setOnClickListener {
            viewModel.addBlankRow()
            timeRangeAdapter?.setItems(viewModel.rows)
            timeRangeList?.run {
                smoothScrollToPosition(viewModel.rows.size - 1)
            }
            confirmButton?.isEnabled = viewModel.isValid()
        }
        presenter?.showSalesNotification()
        setTitleRes(R.string.p013_title)
        setNavButtonsVisible(true)
        // The presenter is built with this activity as its view. Showing the setting is requested
        // only after the title and nav buttons are set up.
        presenter = SalesNotificationPresenter(this)
        presenter?.showSalesNotification()
    }

    /**
     * Closes the screen through the overridden finish, so the result intent is still set. The
     * screen slides down while the one below holds still.
     */
    override fun onContentReady() {
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun onStartTimeSelected(
        rangeIndex: Int,
        startTimeIndex: Int
    ) {
        // A negative index leaves the picker on its current value instead of looking up an hour.
        if (startTimeIndex >= 0) {
            hourPicker?.value = viewModel.indexOfHour(startTimeIndex)
        }
        // The OK listener is replaced on every open. Start times use MultiModeClickListener with
        // mode 1 and end times use ClickRouter with mode 2, both tied to the row index that was
        // tapped.
        pickerOkButton?.setOnClickListener(
                MultiModeClickListener(rangeIndex, 1, this)
        )
        pickerDialog?.show()
    }

    override fun onEndTimeSelected(
        rangeIndex: Int,
        endTimeIndex: Int
    ) {
        if (endTimeIndex >= 0) {
            hourPicker?.value = viewModel.indexOfHour(endTimeIndex)
        }
        pickerOkButton?.setOnClickListener(
                ClickRouter(rangeIndex, 2, this)
        )
        pickerDialog?.show()
    }

    override fun onConfirm() {
        // Marks the caller for refresh before finish builds the result, then shows the saved
        // toast.
        refreshRequired = true
        ToastUtil.showBottomToast(200, getString(R.string.popup_message_setting_done))
        finish()
    }

    override fun onDeleteClicked(index: Int) {
        val model = viewModel
        // updateAlerts runs before isValid, so the button state reflects the row just removed.
        model.rows.removeAt(index)
        model.updateAlerts()
        val list = viewModel.rows
        confirmButton?.isEnabled = viewModel.isValid()
        timeRangeAdapter?.setItems(list)
    }

    override fun finish() {
        // Runs for every way out, including onContentReady and onConfirm. The caller always gets
        // RESULT_OK, the source tag under ResourceKeys.INTENT_KEY and the REFRESH flag.
        val intent = MiscUtils.intentWithExtra(ResourceKeys.INTENT_KEY, "MarketSalesNotificationSettingActivity")
        intent.putExtra("REFRESH", refreshRequired)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    override fun showNotification(
        setting: SalesNotificationParam
    ) {
        // All three labels start as the placeholder, so any branch below that does not set a label
        // leaves the placeholder showing.
        val placeholder = ResourceUtil.getStringByName(this, "common_picker_placeholder", null)
        intervalText?.text = placeholder
        timeframeText?.text = placeholder
        hourSelectText?.text = placeholder
        when (setting.interval) {
            "hourly" -> {
                // Hourly is shown for everyone, but without premium the confirm button is
                // disabled.
                if (!SightApplication.isPremium) {
                    confirmButton?.isEnabled = false
                }
                intervalText?.text = ResourceUtil.getStringByName(this, "format_interval_hour", null)
                hourSelectView?.visibility = View.GONE
                hourlySettingView?.visibility = View.VISIBLE
            }
            "daily" -> {
                intervalText?.text = ResourceUtil.getStringByName(this, "format_interval_day", null)
                hourSelectView?.visibility = View.VISIBLE
                hourlySettingView?.visibility = View.GONE
            }
            "disable" -> {
                intervalText?.text = ResourceUtil.getStringByName(this, "format_notification_none", null)
                hourSelectView?.visibility = View.GONE
                hourlySettingView?.visibility = View.GONE
            }
            else -> {
                hourSelectView?.visibility = View.GONE
                hourlySettingView?.visibility = View.GONE
                confirmButton?.isEnabled = false
            }
        }
        // The timeframe only counts for hourly. Any other interval maps to "", which falls into
        // the placeholder branch below.
        val timeRange = if (setting.interval == "hourly") {
            setting.timeRange
        } else {
            ""
        }
        when (timeRange) {
            "all" -> {
                timeframeText?.text = ResourceUtil.getStringByName(this, "format_timeframe_all", null)
                timeRangeSelectView?.visibility = View.GONE
            }
            "specify" -> {
                timeframeText?.text = ResourceUtil.getStringByName(this, "format_timeframe_select", null)
                val timeRanges = viewModel.rows
                if (setting.interval != "hourly") {
                    timeRangeSelectView?.visibility = View.GONE
                } else {
                    // Group the selected hours into runs of consecutive hours.
                    val model = viewModel
                    val timeList = setting.timeRangeValue
                    val rows = model.rows
                    rows.clear()
                    // With no saved hours the rows stay cleared and updateAlerts is not called.
                    if (timeList.isNotEmpty()) {
                        // Maps each saved hour to its position in the view model's hour list. A
                        // duplicate hour keeps one entry, and keys stay in insertion order before
                        // sorting.
                        val positions = LinkedHashMap<Int, Int>()
                        for (time in timeList) {
                            positions[time] = model.findHour(time).index
                        }
                        val sorted = positions.toList().sortedWith(IntegerPairComparator()).toMap()
                        val groups = ArrayList<List<Int>>()
                        val current = ArrayList<Int>()
                        // Walking the sorted pairs, an hour closes its run when no entry has the
                        // next position. For example, positions 3, 4, 5 and 8 give runs [3,4,5]
                        // and [8], because only 5 and 8 lack a successor.
                        for ((hour, position) in sorted) {
                            current.add(hour)
                            if (!sorted.containsValue(position + 1)) {
                                // toList copies the run before current is cleared. Without the
                                // copy, the stored group would be emptied.
                                groups.add(current.toList())
                                current.clear()
                            }
                        }
                        for (group in groups) {
                            // Each run becomes one row with its first and last hour as the bounds
                            // and the full list of hours.
                            rows.add(TimeRange(group.first(), group.last(), group))
                        }
                        model.updateAlerts()
                    }
                    timeRangeSelectView?.visibility = View.VISIBLE
                }
                timeRangeAdapter?.setItems(timeRanges)
            }
            else -> {
                timeframeText?.text = ResourceUtil.getStringByName(this, "common_picker_placeholder", null)
                timeRangeSelectView?.visibility = View.GONE
            }
        }
        // The daily hour label uses a formatted time only when exactly one hour is saved. Zero or
        // several hours show the placeholder.
        if (setting.timeRangeValue.size == 1) {
            val time = setting.timeRangeValue.firstOrNull() ?: 0
            val option = viewModel.findHour(time)
            hourSelectText?.text =
                ResourceUtil.resolveTextWithDates(this, "format_time", null, listOf(option.timeMillis))
            selectedTime = viewModel.findHour(time)
        } else {
            hourSelectText?.text = ResourceUtil.getStringByName(this, "common_picker_placeholder", null)
        }
        // Choice ids match the interval strings switched on above. The third argument is true only
        // for the hourly entry.
        val intervalSettings = ArrayList<SettingChoiceAdapter.SettingItem>()
        intervalSettings.add(SettingChoiceAdapter.SettingItem(
            "disable",
            getString(R.string.format_notification_none),
            false
        ))
        intervalSettings.add(SettingChoiceAdapter.SettingItem(
            "daily",
            getString(R.string.format_interval_day),
            false
        ))
        intervalSettings.add(SettingChoiceAdapter.SettingItem(
            "hourly",
            getString(R.string.format_interval_hour),
            true
        ))
        // Null when the saved interval matches no choice, so the adapter starts with nothing
        // selected.
        val intervalCurrent =
                intervalSettings.firstOrNull { it.id == setting.interval }
        // A new dialog is built on each showNotification call. Tapping the interval row shows it
        // through DialogShowListener with 0.
        val listView = layoutInflater.inflate(R.layout.dialog_setting, null) as LinearLayout
        val dialogBuilder = AlertDialog.Builder(this).setView(listView)
        val dialog = dialogBuilder.create().also {
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        listView.findViewById<TextView>(R.id.txt_title).run {
            setText(R.string.e002_setting_interval)
        }
        val channelSettingRecyclerView = listView
            .findViewById<RecyclerView>(R.id.recycler_setting)
            .apply {
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(this@MarketSalesNotificationSettingActivity)
            }
        // NotificationTypeSelectListener gets the dialog, this activity and the same choice list
        // the adapter shows.
        intervalAdapter = SettingChoiceAdapter(
                this,
                intervalCurrent,
            NotificationTypeSelectListener(dialog, this, intervalSettings)
        )
        channelSettingRecyclerView.adapter = intervalAdapter
        intervalAdapter?.setItems(intervalSettings)
        intervalView?.setOnClickListener(DialogShowListener(dialog, 0))

        val timeframeSettings = ArrayList<SettingChoiceAdapter.SettingItem>()
        timeframeSettings.add(SettingChoiceAdapter.SettingItem(
            "all",
            getString(R.string.format_timeframe_all),
            false
        ))
        timeframeSettings.add(SettingChoiceAdapter.SettingItem(
            "specify",
            getString(R.string.format_timeframe_select),
            false
        ))
        // A timeframe is preselected only for hourly. For other intervals the dialog opens with no
        // selection.
        val timeframeCurrent: SettingChoiceAdapter.SettingItem? =
            if (setting.interval != "hourly") {
                null
            } else {
                timeframeSettings.firstOrNull {
                    it.id == setting.timeRange
                }
            }
        val listView2 = layoutInflater.inflate(R.layout.dialog_setting, null) as LinearLayout
        val dialogBuilder2 = AlertDialog.Builder(this).setView(listView2)
        val dialog2 = dialogBuilder2.create().also {
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        listView2.findViewById<TextView>(R.id.txt_title).run {
            setText(R.string.p013_setting_timeframe)
        }
        val range = listView2
            .findViewById<RecyclerView>(R.id.recycler_setting)
            .apply {
                isNestedScrollingEnabled = false
                layoutManager =
                    LinearLayoutManager(this@MarketSalesNotificationSettingActivity)
            }
        // The timeframe dialog mirrors the interval one, but selections go to
        // SalesNotificationSelectListener.
        timeframeAdapter = SettingChoiceAdapter(
                this,
                timeframeCurrent,
            SalesNotificationSelectListener(
                dialog2,
                this,
                timeframeSettings)
        )
        range.adapter = timeframeAdapter
        timeframeAdapter?.setItems(timeframeSettings)
        timeframeView?.setOnClickListener(DialogShowClickListener(dialog2, 0))

        // Setup "hour" picker.
        val pickerView =
                layoutInflater.inflate(R.layout.picker_fellowship_refine_activity, null) as LinearLayout
        pickerOkButton = pickerView.findViewById(R.id.button_picker_ok)
        val pickerBuilder = AlertDialog.Builder(this).setView(pickerView)
        pickerDialog = pickerBuilder.create().also {
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Picker value i stands for hours[i], and each label is that hour's time formatted with
        // "format_time".
        val hours = viewModel.hours
        val hourLabels = hours.map { opt ->
            ResourceUtil.resolveTextWithDates(this, "format_time", null, listOf(opt.timeMillis))
        }.toTypedArray()
        // wrapSelectorWheel=false stops the wheel from going from the last hour back to the first.
        // FOCUS_BLOCK_DESCENDANTS keeps the inner text field from taking focus, so values are
        // picked by scrolling only.
        hourPicker = pickerView.findViewById<NumberPicker>(R.id.picker_name)?.apply {
            minValue = 0
            maxValue = hours.size - 1
            displayedValues = hourLabels
            wrapSelectorWheel = false
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }
        // The hour row opens through ActionClickListener, which receives 14, this activity and the
        // same labels the picker shows.
        hourSelectView?.setOnClickListener(
            ActionClickListener(
            14,
            this,
            hourLabels
        ))
        // Runs only when a single saved hour was found above. The label is looked up through
        // indexOfHour so it matches the picker's entry.
        selectedTime?.run {
            hourSelectText?.text = hourLabels[viewModel.indexOfHour(index)]
        }
        // Saving is handed to the view model with this activity. Confirm itself stays enabled or
        // disabled according to the rules above.
        confirmButton?.setOnClickListener {
            viewModel.updateSettings(this)
        }
    }
}
