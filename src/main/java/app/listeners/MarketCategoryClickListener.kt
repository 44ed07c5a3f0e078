package app.listeners

import android.view.View
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

/**
 * Click listener for the market purchase category screen.
 * @param action
 * 0: hide the input lock and cancel the search dialog
 * otherwise: reset the search state
 */
class MarketCategoryClickListener(val activity: MarketPurchaseCategorySelectActivity,
                                  val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                finishListingActivity()
            } else -> {
                prepareListingActivity()
            }
        }
    }

    private fun finishListingActivity() {
        // Each step is skipped when its view or dialog is null.
        activity.inputLockLayout?.visibility = View.GONE
        activity.searchDialog?.cancel()
    }

    /**
     * Only the search state is cleared; nothing here redraws the list or the input field.
     */
    private fun prepareListingActivity() {
        activity.isWaiting = false
        activity.isFiltered = false
        activity.inputText = ""
    }
}
