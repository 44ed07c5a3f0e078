/*
 * Passes every query text change and every submit to the view model's search. Returning false lets
 * the SearchView carry on with its own default handling.
 */
package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.ScheduleMemberSelectActivity

internal class ScheduleMemberSearchListener(private val activity: ScheduleMemberSelectActivity) :
	SearchView.OnQueryTextListener {
	override fun onQueryTextChange(newText: String): Boolean {
		activity.viewModel.search(newText)
		return false
	}

	override fun onQueryTextSubmit(query: String): Boolean {
		activity.viewModel.search(query)
		return false
	}
}
