/*
 * Handles the confirm screen's buttons in one of two modes, chosen at construction. Mode 0 shows a
 * loading image and requests the wallet through PaymentProvider, with the replies going to
 * handlers built around the presenter. Any other mode starts the venture using the retainer id,
 * the task id, the coin payment type id and the notification switch state.
 */
package app.listeners

import android.view.View
import app.market.MasterNotifyAction
import app.market.WalletResponseHandler2
import activity.tracker.GameDataCache
import com.quanefen.sight.view.VentureRequestConfirmActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.provider.PaymentProvider

class VentureRequestConfirmClickListener(private val activity: VentureRequestConfirmActivity, private val mode: Int) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        when (mode)
        {
            0 ->
            {
                val presenter = activity.presenter ?: return
                // The loading image goes up before the wallet request is sent.
                presenter.view.showLoading(R.drawable.loading_letter_moogle, true)
                PaymentProvider.getInstance().getWallet(WalletResponseHandler2(presenter), null, MasterNotifyAction(presenter))
            }
            else ->
            {
                // If either id is missing, the tap ends before any lookup or presenter call.
                val retainerId = activity.retainerId ?: return
                val taskId = activity.taskId ?: return

                val typeCoin = GameDataCache.instance.getIdByName("PAYMENT_USE_TYPE_COIN")

                val presenter = activity.presenter ?: return
                // A missing notification switch counts as unchecked.
                val isChecked = activity.notificationSwitch?.isChecked ?: false
                presenter.startVenture(retainerId, taskId, typeCoin, isChecked)
            }
        }
    }
}
