/*
 * Applies the notification interval picked in a choice dialog. It closes the dialog and records
 * the choice in the interval adapter and label. It then shows the panel for that interval and
 * decides whether the confirm button is enabled. Hourly shows the hourly rows, daily shows the
 * hour picker, and disable hides both.
 */
package app.listeners

import android.app.AlertDialog
import android.view.View
import app.ui.adapter.SettingChoiceAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity

class NotificationTypeSelectListener(
    private val dialog: AlertDialog,
    private val activity: MarketSalesNotificationSettingActivity,
    private val selectedTypes: ArrayList<SettingChoiceAdapter.SettingItem>,
) : SettingChoiceAdapter.OnSettingSelectedListener {

    override fun onSettingSelected(setting: SettingChoiceAdapter.SettingItem) {
        dialog.dismiss()
        val host = activity
        host.intervalAdapter?.selectedSetting = setting
        // The full type list is passed back in, so the adapter redraws with the new selection
        // marked.
        host.intervalAdapter?.setItems(selectedTypes)
        host.intervalText?.text = setting.label
        val id = setting.id
        // Ids other than these three leave panel visibility and the confirm button unchanged.
        when (id) {
            "hourly" -> {
                host.hourSelectView?.visibility = View.GONE
                host.hourlySettingView?.visibility = View.VISIBLE
                val vm = host.viewModel
                // A blank row is added only when there are no rows, and the rows are then pushed to
                // the adapter.
                val empty = vm.rows.isEmpty()
                if (empty) {
                    vm.addBlankRow()
                    host.timeRangeAdapter?.setItems(vm.rows)
                }

                val timeframeId = host.timeframeAdapter?.selectedSetting?.id ?: ""
                // With "all" the button follows premium status, and with "specify" it follows the
                // view model's validity. A missing or other timeframe selection falls to else and
                // disables it.
                val timeframeValid = when (timeframeId) {
                    "all" -> SightApplication.isPremium
                    "specify" -> vm.isValid()
                    else -> false
                }
                host.confirmButton?.isEnabled = timeframeValid
            }
            "daily" -> {
                host.hourSelectView?.visibility = View.VISIBLE
                host.hourlySettingView?.visibility = View.GONE
                // Daily needs a chosen time before it can be confirmed.
                host.confirmButton?.isEnabled = (host.selectedTime != null)
            }
            "disable" -> {
                host.hourSelectView?.visibility = View.GONE
                host.hourlySettingView?.visibility = View.GONE
                host.confirmButton?.isEnabled = true
            }
        }
    }
}
