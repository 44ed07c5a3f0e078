/*
 * Binds EorzeaAlarm rows: each row shows a base-time icon, hour and minute, an AM/PM label when
 * the 24-hour setting is off, a reminder count, an enable switch and a category icon beside the
 * description. The click, switch and long-press handlers built in onBindViewHolder receive this
 * adapter and the alarm rather than the listener itself. Whoever assigns items must notify the
 * adapter. The context must also be a LifecycleOwner, because binding casts it.
 */
package app.ui.adapter

import activity.tracker.GameDataCache
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.alarm.AlarmScheduler
import app.alarm.TimeFormatter
import app.databinding.AlarmItemBinding
import app.dto.EorzeaAlarm
import app.listeners.ClickHandler2
import app.ui2.ActionClickListener
import app.ui2.EorzeaAlarmListPopupMenu
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * 에오르제아 알람 목록 어댑터.
 * 기준 시각(ET/LT/ST) 아이콘 표시와 알람 토글을 지원한다.
 */
class AlarmListAdapter(
    val context: Context,
    val listener: AlarmActionListener,
) : RecyclerView.Adapter<AlarmListAdapter.Holder>() {

    /**
     * Callbacks the host supplies for row taps, switch changes and long presses with the row's
     * popup menu.
     */
    interface AlarmActionListener {
        fun onAlarmClick(alarm: EorzeaAlarm)
        fun onAlarmToggled(alarm: EorzeaAlarm, enabled: Boolean)
        fun onAlarmLongPress(menu: EorzeaAlarmListPopupMenu, alarm: EorzeaAlarm)
    }

    /**
     * Replaced as a whole and never copied; nothing here calls notifyDataSetChanged, so the caller
     * must refresh after assigning.
     */
    var items: List<EorzeaAlarm> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val from = LayoutInflater.from(parent.getContext())
        val binding = AlarmItemBinding.inflate(
            from,
            parent,
            false
        )
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val binding = holder.binding
        // The cast throws ClassCastException unless the context given to the constructor is a
        // LifecycleOwner.
        binding.setLifecycleOwner(context as androidx.lifecycle.LifecycleOwner)
        val alarm = items[position]
        binding.root.setOnClickListener(
            ActionClickListener(23, this, alarm)
        )
        // Starts as GONE and becomes VISIBLE only when the 24-hour setting is off; it controls the
        // AM/PM label.
        var i = View.GONE
        // INVISIBLE rather than GONE keeps the icon's space reserved for one-shot alarms.
        binding.repeatIcon.setVisibility(
            if (alarm.repeat) View.VISIBLE else View.INVISIBLE
        )
        var icon = ""
        // Any baseTime other than et, lt or st leaves the label empty.
        when (alarm.baseTime) {
            "et" -> icon =
                ResourceUtil.resolveString(
                    context,
                    "ICON_et",
                    null
                )

            "lt" -> icon =
                ResourceUtil.resolveString(
                    context,
                    "ICON_lt",
                    null
                )

            "st" -> icon =
                ResourceUtil.resolveString(
                    context,
                    "ICON_st",
                    null
                )
        }
        binding.timezoneText.setText(icon)
        // The AM/PM marker is not part of this text; ampmText below derives it from the same hour.
        binding.timeText.setText(
            TimeFormatter.formatHourMinute(
                alarm.getAlarmHour(),
                alarm.mins,
                false as Boolean
            )
        )
        val hour = alarm.getAlarmHour()
        // The default is true, so if the setting was never stored, no AM/PM text is produced.
        val z = SettingUtil.getBoolean2("time_format_24_hour", true)
        var ampm = ""
        // Hour 12 and above gives PM; for example, hour 12 or 23 shows PM, while hour 0 or 11
        // shows AM.
        if (!z) {
            val hourString = if (hour >= 12) context.getString(R.string.common_time_pm)
            else context.getString(R.string.common_time_am)
            ampm = hourString
        }
        binding.ampmText.setText(ampm)
        val ampmVisibility = binding.ampmText
        // Reads the same setting again, so the label is shown exactly when its text was filled.
        if (!SettingUtil.getBoolean2("time_format_24_hour", true)) i = View.VISIBLE
        ampmVisibility.setVisibility(i)
        val reminderMinutes = alarm.minutesBefore
        val reminderTextView = binding.reminderText
        // Zero or negative minutes hide the label; 10 minutes shows "(10)".
        if (reminderMinutes <= 0) {
            reminderTextView.setVisibility(View.GONE)
        } else {
            val str = "(" + reminderMinutes + ")"
            reminderTextView.setText(str)
            reminderTextView.setVisibility(View.VISIBLE)
        }
        val alarmSwitch = binding.alarmSwitch
        // Set on every bind, because a recycled row would otherwise keep the previous alarm's
        // switch state.
        alarmSwitch.setChecked(alarm.active)
        alarmSwitch.setOnClickListener(ClickHandler2(1, this, alarm, holder))
        // When the scheduler says this base time should not fire, the switch is hidden and a
        // caution icon is shown, so the row offers no toggle.
        if (!AlarmScheduler().shouldFire(alarm.baseTime)) {
            alarmSwitch.setVisibility(View.GONE)
            binding.cautionIcon.setVisibility(View.VISIBLE)
        } else {
            alarmSwitch.setVisibility(View.VISIBLE)
            binding.cautionIcon.setVisibility(View.GONE)
        }
        // A new popup menu anchored to the row is built on each bind and handed to the long-click
        // dispatcher.
        val alarmPopupMenu = EorzeaAlarmListPopupMenu(context, binding.root)
        binding.root.setOnLongClickListener(
            LongClickDispatcher(1, this, alarmPopupMenu, alarm)
        )
        // Finds the category by key in the shared cache; the first match wins.
        val category = GameDataCache.instance.alarmCategories
            .firstOrNull { it.key == alarm.category }
        // With no matching category, resource 0 clears the icon and INVISIBLE hides it while
        // keeping its space; binding ends after the name is set.
        if (category == null) {
            binding.categoryIcon.setImageResource(0)
            binding.categoryIcon.setVisibility(View.INVISIBLE)
            binding.nameText.setText(alarm.description)
            return
        }
        // ResourceUtil maps category.tag to the resource id used as the icon.
        binding.categoryIcon.setImageResource(
            ResourceUtil.getAttrResourceId(
                context,
                category.tag
            )
        )
        binding.categoryIcon.setVisibility(View.VISIBLE)
        binding.nameText.setText(alarm.description)
    }

    /**
     * Inner class, so each holder keeps a reference to this adapter; it only exposes the row
     * binding.
     */
    inner class Holder(val binding: AlarmItemBinding) : RecyclerView.ViewHolder(binding.root)
}
