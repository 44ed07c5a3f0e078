/*
 * Runs the two steps of a market purchase from the confirm screen: index 0 validates the order and
 * index 1 performs it. Index 0 checks the crystal stack limit, then bag capacity, then gil
 * balance, and shows a toast and stops at the first failure. If all pass, it either asks for
 * acquisition confirmation in a dialog or has the presenter load the wallet. Index 1 hands the
 * listing, total price and coin type to the presenter.
 */
package app.listeners

import activity.tracker.GameDataCache
import android.view.View
import app.ui2.MessageDialog
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.MarketPurchaseConfirmActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class PurchaseConfirmClickListener(
    val activity: MarketPurchaseConfirmActivity,
    val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> {
                val listing = activity.listingItem
                // Crystals may not exceed the stack limit after the purchase
                if (listing != null && GameDataCache.instance.containsId(listing.entry.catalogId)) {
                    // For example, 9990 owned plus a listing stack of 20 gives 10010, which
                    // exceeds a max stack of 9999 and blocks the purchase.
                    val count = activity.ownedStackCount + listing.entry.stack
                    val maxStack = listing.config.maxStack.toInt()
                    if (count > maxStack) {
                        activity.loadMessage("Market_Buy_Crystal_Max", null)
                        ToastUtil.show(activity, activity.message, 0)
                        return
                    }
                }
                // Only an exactly full bag blocks here, because the comparison is equality.
                if (activity.itemsCount == activity.storageMax) {
                    activity.loadMessage(
                        "Item_Common_Storage_Max",
                        listOf(activity.getString(R.string.storage_name_bag))
                    )
                    ToastUtil.show(activity, activity.message, 0)
                    return
                }
                if (activity.totalPrice > activity.gilAmount) {
                    activity.loadMessage("Item_Common_Gil_Short", null)
                    ToastUtil.show(activity, activity.message, 0)
                    return
                }
                if (activity.showAcquisition) {
                    val message = GameDataCache.instance.findDialogByName("Market_Buy_Confirm_Acquisition")
                    val dialog = MessageDialog(activity, message, null)
                    dialog.onConfirmListener = PurchaseConfirmClickListener2(activity, 0)
                    dialog.show()
                    return
                }
                activity.purchasePresenter?.loadWallet()
            }
            else -> {
                // A missing listing or a missing presenter ends the click without any message.
                val listing = activity.listingItem ?: return
                val presenter = activity.purchasePresenter ?: return
                presenter.purchase(listing, activity.totalPrice, activity.useCoinType)
            }
        }
    }
}
