/*
 * Handles clicks on a market listing settings screen. Action 0 checks the price and count inputs,
 * and any other action opens the currency shop with a slide-up transition. An invalid input or an
 * unchanged price shows an announce and reports handleResultOnUi(-1, false). A gil total within
 * the activity's limit goes on to the presenter's loadWallet. A total over the limit shows a
 * confirmation dialog with the excess.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.util.StringUtils
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.MarketListingSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache
import app.ui2.MessageDialog
import com.quanefen.sight.common.util.NumberUtil

class MarketSettingClickListener(
    private val activity: MarketListingSettingsActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> onConfirmClicked(v)
            else -> {
                activity.startActivity(Intent(activity, CurrencyShopActivity::class.java))
                activity.overrideTransition(R.anim.slide_from_bottom, R.anim.hold)
            }
        }
    }

    private fun onConfirmClicked(v: View) {
        val maxGil: Long
        val priceText = activity.priceInput?.text
        val countText = activity.countInput?.text
        val priceEmpty = priceText?.isEmpty() == true
        val countEmpty = countText?.isEmpty() == true
        // Only empty text or text that is exactly "0" is rejected. A null field passes, because
        // isEmpty() == true is false for null.
        if (priceEmpty || priceText == "0" || countEmpty || countText == "0") {
            activity.showAnnounceByKey("Market_Sell_Setting_Invalid", null)
            activity.handleResultOnUi(-1, false)
            return
        }
        val priceStr = priceText
        // An unchanged price is compared as text. It takes the same exit as invalid input but shows
        // a separate announce.
        if (priceStr == activity.lastTotalPrice.toString()) {
            activity.showAnnounceByKey("Market_Sell_Setting_NoChange", null)
            activity.handleResultOnUi(-1, false)
            return
        }
        // A null or empty field counts as 0 from here on.
        val price = if (!priceText.isNullOrEmpty()) priceText.toLong() else 0L
        val count = if (!countText.isNullOrEmpty()) countText.toLong() else 0L
        // Example: price 100, count 3, currencyCount 500 and totalListedCount 200 give 300 + 700 =
        // 1000.
        val totalGil = price * count + (activity.currencyCount + activity.totalListedCount)
        maxGil = activity.maxGil.toLong()
        // Equality counts as within the limit. In the example above, maxGil 1000 proceeds, while
        // 999 shows the over-limit dialog with an excess of 1.
        if (maxGil >= totalGil) {
            activity.presenter?.loadWallet()
            return
        }
        val dialogData = GameDataCache.instance.findDialogByName("Market_Add_Confirm_GilOver")
        val params = HashMap<String, List<String>>()
        // The excess is formatted and split into lines under the "MessageSub" key, which the
        // dialog receives as its parameters.
        params["MessageSub"] = StringUtils.toLines(NumberUtil.formatLong(totalGil - activity.maxGil))
        val dialog = MessageDialog(activity, dialogData, params)
        dialog.onCancelListener = MarketListingClickHandler(activity, 1)
        dialog.show()
    }
}
