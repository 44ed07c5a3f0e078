/*
 * Runs the activity's search for each submitted query and for every text edit, and marks edits as
 * a pending search; null text is ignored.
 */
package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

class MarketSearchQueryListener(private val activity: MarketPurchaseCategorySelectActivity): SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        if (query != null) activity.search(query)
        // Returning false leaves SearchView's default handling in place.
        return false
    }
    override fun onQueryTextChange(newText: String?): Boolean {
        if (newText != null) {
            activity.pendingSearch = true
            activity.search(newText)
        }
        return false
    }
}
