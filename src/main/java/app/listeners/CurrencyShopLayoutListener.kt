/*
 * Shows the currency shop's content on the first layout change, then unregisters itself from
 * recyclerProducts so the call is not repeated.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.CurrencyShopActivity

class CurrencyShopLayoutListener(
    private val activity: CurrencyShopActivity
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        activity.showContent()
        activity.recyclerProducts?.removeOnLayoutChangeListener(this)
    }
}
