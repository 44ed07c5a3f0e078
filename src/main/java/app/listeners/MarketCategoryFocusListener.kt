/*
 * Sets the activity's pendingSearch flag when the watched view loses focus; gaining focus returns
 * early and changes nothing.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

class MarketCategoryFocusListener(val activity: MarketPurchaseCategorySelectActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            return
        }
        activity.pendingSearch = true
    }
}
