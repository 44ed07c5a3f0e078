/*
 * Sends every submitted or changed query from the SearchView straight to the view model's search,
 * so results update while the user types.
 */
package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.ChatRoomMemberSelectActivity

class ChatMemberSearchListener(
    private val activity: ChatRoomMemberSelectActivity,
) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        activity.getViewModel3().search(query)
        // Returning false leaves the SearchView's default submit handling in place.
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        activity.getViewModel3().search(newText)
        return false
    }
}
