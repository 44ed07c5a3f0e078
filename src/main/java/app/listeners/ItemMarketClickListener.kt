/*
 * Either returns from the listing to the home screen or drops the pending favorite change,
 * depending on mode.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.ItemMarketListingActivity

class ItemMarketClickListener(
    private val listing: ItemMarketListingActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val intent = Intent(listing, HomeActivity::class.java).apply {
                    // CLEAR_TOP reuses a home screen already in the task and closes the screens
                    // above it.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                listing.startActivity(intent)
            }
            else -> {
                // All four fields are reset together so no half-cleared favorite state remains.
                listing.favoriteAction = -1
                listing.hasPendingFavorite = false
                listing.isFavoriteSaving = false
                listing.favoriteText = ""
            }
        }
    }
}
