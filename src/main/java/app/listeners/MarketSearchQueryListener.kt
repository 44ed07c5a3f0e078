package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

class MarketSearchQueryListener(private val activity: MarketPurchaseCategorySelectActivity): SearchView.k {
    /**
     * Submitted text runs a search without marking it pending; null is ignored.
     */
    override fun a(query: String?) {
        if (query != null) activity.search(query)
    }
    override fun b(newText: String?) {
        if (newText != null) {
            // Marks the search as pending before running it.
            activity.pendingSearch = true
            activity.search(newText)
        }
    }
}
