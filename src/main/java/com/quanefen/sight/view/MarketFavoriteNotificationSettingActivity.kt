/*
 * Lets the user pick one notification timeframe for market favorites, shown in the device's
 * default time zone. onCreate binds the views, builds the timeframe list and starts
 * MarketNotificationLoader.loadCheckTimes. The SettingsView callback showIds then builds a
 * number-picker dialog: index 0 means no notification, and indexes 1..n map to timeframes through
 * indexToTimeframe. Clicks are routed through dispatcher objects with numeric codes.
 * onTimesConfirmed sets refresh, and finish passes that flag back in the result intent.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import app.ui.click.ClickDispatcher
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TimeZone
import app.listeners.MiscUtils
import app.market.MarketNotificationLoader
import app.model.TimeWindow
import app.chat.stamp.NotificationTimeframe
import app.support2.AppUtils
import unnamed.ActionClickListener
import unnamed.ViewClickDispatcher
import util001.framework.init.ResourceKeys
import app.ui.view.SettingsView

class MarketFavoriteNotificationSettingActivity : SightBaseActivity(), SettingsView {
    private var noticesView: LinearLayout? = null
    var timeframeText: TextView? = null
    var pickerDialog: AlertDialog? = null
    var picker: NumberPicker? = null
    private var confirmButton: Button? = null

    var selectedTimeframe: TimeWindow? = null
    /**
     * Set only by onTimesConfirmed and returned to the caller as the "REFRESH" extra.
     */
    private var refresh = false

    private val timeZone: TimeZone = TimeZone.getDefault()
    private var timeframes: List<TimeWindow> = emptyList()
    private var times: List<Int> = emptyList()
    /**
     * Keys are picker indexes. It is rebuilt in showIds so it matches the labels the picker
     * displays.
     */
    var indexToTimeframe: HashMap<Int, TimeWindow> = LinkedHashMap()

    var presenter: MarketNotificationLoader? = null

    override fun onNavigateBack() {
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    /**
     * Both onNavigateBack and onTimesConfirmed end here, so each of those exits returns RESULT_OK
     * with the refresh flag.
     */
    override fun finish() {
        val i: Intent = MiscUtils.intentWithExtra(ResourceKeys.intentKey, "MarketFavoriteNotificationSettingActivity")

        i.putExtra("REFRESH", refresh)

        setResult(Activity.RESULT_OK, i)

        super.finish()
    }

    override fun onTimesConfirmed(times: List<Int>) {
        // Must be set before finish, which copies it into the result.
        refresh = true

        this.times = times

        ToastUtil.showBottomToast(200, getString(R.string.popup_message_setting_done))

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overrideExitAnimation(R.anim.slide_from_bottom)
        overrideEnterAnimation(R.anim.slide_to_bottom)

        setContentView(R.layout.activity_market_favorite_notification_setting)

        // Built before the loader starts, since showIds looks up the loaded ids in this list.
        timeframes = AppUtils.timeframesFor(timeZone)

        findViewById<TextView>(R.id.txt_timezone).text =
                timeZone.getDisplayName(timeZone.inDaylightTime(Date()), TimeZone.SHORT)

        noticesView = findViewById(R.id.view_notices)
        timeframeText = findViewById(R.id.txt_timeframe)
        confirmButton = findViewById(R.id.btn_confirm)

        setTitleRes(R.string.p013_title)
        setNavButtonsVisible(true)

        // Created after the views are bound, because showIds wires listeners and text onto them.
        presenter = MarketNotificationLoader(this).also { it.loadCheckTimes() }
    }

    override fun onLoadFinished() {
        showContent()
    }

    override fun showIds(times: List<Int>) {
        this.times = times

        // Only the first id is used. An empty list gives -1, which normally finds no timeframe, so
        // the fallback window with -1 fields is chosen.
        val id: Int = if (times.isEmpty()) -1 else times[0]

        selectedTimeframe = timeframes.firstOrNull { i -> i.id == id }
                        ?: TimeWindow(NotificationTimeframe(-1, -1, -1, -1), timeZone, null, null)

        val v: View = layoutInflater.inflate(R.layout.picker_fellowship_refine_activity, null)

        val builder = AlertDialog.Builder(this)

        builder.setView(v as LinearLayout)

        pickerDialog = builder.create()

        pickerDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Extra slot for the "none" entry. With 3 timeframes, minutes has 4 labels at indexes
        // 0..3.
        val includeNoSelection = 1

        val minutes: Array<String?> = arrayOfNulls(timeframes.size + includeNoSelection)

        indexToTimeframe = HashMap()

        // Index 0 is the "no notification" entry
        indexToTimeframe[0] = TimeWindow(NotificationTimeframe(-1, -1, -1, -1), timeZone, null, null)

        minutes[0] = ResourceUtil.resolveString(this, "format_notification_none", null)

        var idx = 1

        // Fills indexes 1..n in list order, keeping minutes and indexToTimeframe aligned index for
        // index.
        timeframes.forEach { i ->
            val timesFormat: String =
                    ResourceUtil.resolveString(this, "format_timeframe", i.formatTimes())

            minutes[idx] = timesFormat

            indexToTimeframe[idx++] = i
        }

        picker = v.findViewById(R.id.picker_name)
        picker?.minValue = 0
        picker?.maxValue = minutes.size - 1
        picker?.displayedValues = minutes
        // Scrolling stops at the ends instead of cycling from the last timeframe back to "none".
        picker?.wrapSelectorWheel = false
        // Keeps the picker's inner text field from taking focus, so values are chosen only by
        // scrolling.
        picker?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        noticesView?.setOnClickListener(ActionClickListener(this, 26))

        v.findViewById<View>(R.id.button_picker_ok)
                .setOnClickListener(ClickDispatcher(8, this, minutes))

        if (selectedTimeframe != null) {
            // Shows the label of the current selection. An id that matches no timeframe falls back
            // to index 0, the "none" label.
            timeframeText?.text = minutes[findPickerIndex(selectedTimeframe!!.id)]
        }

        confirmButton?.setOnClickListener(ViewClickDispatcher(this, 23))
    }

    // Picker index of the timeframe with the given time; falls back to the "none" entry
    fun findPickerIndex(time: Int): Int {
        // Linear scan over at most n+1 entries. If several timeframes share an id, the first one
        // met in map iteration order wins.
        for ((key, value) in indexToTimeframe) {
            if (value.id == time) return key
        }

        // Index 0 is the "none" slot.
        return DEFAULT_POSITION
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
