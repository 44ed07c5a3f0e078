/*
 * Forwards every query edit and every submit to the task list's search handler; returning false
 * leaves SearchView's own default handling in place.
 */
package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.VentureTaskListActivity

class VentureSearchListener(
    private val activity: VentureTaskListActivity
) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean {
        VentureTaskListActivity.onSearchQueryChanged(activity, query)
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        VentureTaskListActivity.onSearchQueryChanged(activity, newText)
        return false
    }
}
