/*
 * Sends each edited or submitted query text straight to the activity's view model search.
 */
package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.AddressBookActivity

internal class AddressBookSearchListener(private val activity: AddressBookActivity) : SearchView.OnQueryTextListener {
    public override fun onQueryTextChange(newText: String): Boolean {
        activity.addressBookViewModel.search(newText)
        // Returning false leaves default handling to the SearchView.
        return false
    }

    public override fun onQueryTextSubmit(query: String): Boolean {
        activity.addressBookViewModel.search(query)
        return false
    }
}
