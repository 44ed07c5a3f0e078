/*
 * Forwards both typed and submitted search text to the owning tab view's setQuery; returning false
 * keeps SearchView's default submit behaviour.
 */
package app.listeners

import androidx.appcompat.widget.SearchView

class SearchQueryListener(
    private val owner: ItemListTabView,
) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        owner.setQuery(query)
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        owner.setQuery(newText)
        return false
    }
}
