/*
 * Handles clicks for the market listing retainer selection screen. Mode 0 shows a loading overlay
 * and sends a market-sales request for the current character with the disable setting, an empty
 * string and an empty list. Any other mode closes the screen with its transition.
 */
package app.listeners

import android.view.View
import app.market.LoadMyCharacterAction
import app.market.ErrorDismissLambda
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import app.provider.WorldRequests

class RetainerSelectClickListener2(
    private val activity: MarketListingRetainerSelectActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            SubmitDefaultRetainer -> {
                val presenter = activity.presenter

                // Without a presenter nothing happens, not even the overlay.
                if (presenter == null) {
                    return
                }

                presenter.view.setLoadingOverlay(true)

                // Both callbacks are bound to the presenter, so the response reaches the same
                // presenter that turned on the overlay.
                WorldRequests.getInstance().requestMarketSales(
                    SightApplication.R.getMyCharacterId(),
                    "disable",
                    "",
                    emptyList<Int>(),
                    LoadMyCharacterAction(
                        presenter
                    ),
                    ErrorDismissLambda(
                        presenter
                    )
                )
            }
            else -> {
                activity.finishWithTransition()
            }
        }
    }

    companion object {
        const val SubmitDefaultRetainer = 0
    }
}
