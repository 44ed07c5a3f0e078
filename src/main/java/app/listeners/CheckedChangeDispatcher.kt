/*
 * Routes one checkbox or switch change to one of four screens, picked by group when the listener
 * is built. group 0 sets the alarm's active flag, 1 marks a pending favorite, 2 calls
 * toggleSetting(3), and 3 updates a market fragment. target must be the class that matches group,
 * or the cast throws ClassCastException, and any other group value does nothing.
 */
package app.listeners

import android.widget.CompoundButton
import app.ui.MarketListingFragment
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.NewsNotificationSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class CheckedChangeDispatcher(
    val target: Any,
    val group: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (group) {
            0 -> {
                val activity = target as EorzeaAlarmSettingActivity
                val vm = activity.viewModel
                // alarmCurrent must already be set, or !! throws; the copy holds every other alarm
                // field as it was.
                val current = vm.alarmCurrent!!
                val updated = current.copy(active = isChecked)
                vm.alarmCurrent = updated
                return
            }
            1 -> {
                val activity = target as ItemMarketListingActivity
                activity.hasPendingFavorite = isChecked
                return
            }
            2 -> {
                val activity = target as NewsNotificationSettingActivity
                activity.toggleSetting(3)
                return
            }
            3 -> {
                val fragment = target as MarketListingFragment
                fragment.adapterListener?.onSelectionChanged(isChecked)
                fragment.updateCommissionTint(isChecked)
                fragment.refreshListings()
                // Unchecking updates the fragment but shows no fee popup; only checking shows it.
                if (!isChecked) return
                ToastUtil.showToast(
                    1,
                    fragment.context?.getString(R.string.popup_message_price_with_fee)
                )
                return
            }
        }
    }
}
