/*
 * Closes the choice dialog, records the picked item in the timeframe adapter and its label, and
 * then branches on the item id.
 */
package app.listeners

import android.app.AlertDialog
import android.view.View
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import app.ui.adapter.SettingChoiceAdapter

/**
 * 通知設定の選択肢を選んだときの挙動。
 *
 * 選択された項目をラベルに設定し、その種類に合わせて時間指定ビューの表示状態や
 * 決定ボタンの有効状態を切り替える。
 */
class SalesNotificationSelectListener(
    private val dialog: AlertDialog,
    private val activity: MarketSalesNotificationSettingActivity,
    private val list:  ArrayList<SettingChoiceAdapter.SettingItem>
) : SettingChoiceAdapter.OnSettingSelectedListener
{
    override fun onSettingSelected(item: SettingChoiceAdapter.SettingItem) {
        dialog.dismiss()

        activity.timeframeAdapter?.let {
            it.selectedSetting = item
            // The full choice list is set again after selectedSetting changes, so the rows rebind
            // against the new selection.
            it.setItems(list)
        }
        activity.timeframeText?.text = item.label

        when(item.id) {
            "all" -> {
                activity.timeRangeSelectView?.visibility = View.GONE

                // No time ranges are needed for all; confirm is enabled only for premium users.
                activity.confirmButton?.isEnabled = SightApplication.Companion.isPremium
            }
            "specify" -> {
                activity.timeRangeSelectView?.visibility = View.VISIBLE

                // The first time, a single blank row is added so the range list is never shown
                // empty; existing rows are kept. Confirm then follows viewModel.isValid().
                if(activity.viewModel.rows.isEmpty()) {
                    activity.viewModel.addBlankRow()

                    val ranges = activity.viewModel.rows
                    activity.timeRangeAdapter?.setItems(ranges)
                }

                activity.confirmButton?.isEnabled = activity.viewModel.isValid()
            }
            else -> {
                // Any other id disables confirm.
                activity.confirmButton?.isEnabled = false
            }
        }
    }
}
