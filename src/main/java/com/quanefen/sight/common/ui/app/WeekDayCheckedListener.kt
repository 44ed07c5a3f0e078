/*
 * Handles a change on one weekday toggle. It copies the toggle group's checked days into the
 * repeat rule of the ScheduleRepeatSettingsActivity that is the target of the toggle's
 * CallbackDispatcher. It then refreshes that activity.
 */
package com.quanefen.sight.common.ui.app

import android.widget.CompoundButton
import android.widget.ToggleButton
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity
import app.dispatch4.CallbackDispatcher

class WeekDayCheckedListener(@JvmField val toggle: WeekDaysToggle) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Does nothing at all when no listener is registered on the toggle.
        val listener = toggle.checkChangedListener ?: return
        // 按钮须为 ToggleButton
        buttonView as ToggleButton?
        // activity
        val activity = (listener as CallbackDispatcher).target as ScheduleRepeatSettingsActivity
        // 重复设置
        val settingsSnapshot = activity.repeatSettings ?: run {
            // 不存在repeatSettings时仅刷新
            activity.refreshRepeatState()
            return
        }
        val repeatRule = settingsSnapshot.rule ?: run {
            activity.refreshRepeatState()
            return
        }
        // 修改后的星期
        val changedDays = activity.weekDaysToggle?.getChecked()
        // 保存修改
        repeatRule.week = changedDays
        // Once a listener exists, the refresh runs on every path, whether or not the rule was
        // updated.
        activity.refreshRepeatState()
    }
}
