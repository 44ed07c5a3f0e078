/*
 * Applies a toggle change to one of three screens chosen by index: 0 sets the alarm's repeat flag
 * and refreshes its time display, 1 sets the purchase category filter, and any other value stores
 * the vibrator setting. Each branch casts the activity to its own screen type, so the index must
 * match the activity passed in.
 */
package app.listeners

import android.widget.CompoundButton
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.SettingsActivity
import com.quanefen.sight.view.SightBaseActivity

class SettingToggleListener(
    val activity: SightBaseActivity,
    val index: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (this.index) {
            0 -> {
                val alarmActivity = this.activity as EorzeaAlarmSettingActivity
                val alarmViewModel = alarmActivity.viewModel
                // The alarm is replaced by a copy carrying the new repeat value, so the current
                // alarm must already be non-null.
                alarmViewModel.alarmCurrent = alarmViewModel.alarmCurrent!!.copy(repeat = isChecked)
                alarmActivity.updateTimeDisplay(
                    alarmActivity.viewModel.alarmCurrent!!.hours,
                    alarmActivity.viewModel.alarmCurrent!!.mins
                )
            }
            1 -> (this.activity as MarketPurchaseCategorySelectActivity).filtered = isChecked
            else -> {
                val settingsActivity = this.activity as SettingsActivity
                settingsActivity.vibratorState = if (isChecked) 1 else 0
                val num = if (isChecked) 1 else 0
                SettingUtil.saveInt(num, "setting_vibrator")
            }
        }
    }
}
