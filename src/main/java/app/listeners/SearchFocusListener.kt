/*
 * Reacts to focus changes on a chat room view. Losing focus hides the soft keyboard from the
 * message input's window, and gaining focus marks a scroll to the bottom as pending and hides the
 * stamp views.
 */
package app.listeners

import com.quanefen.sight.view.FirestoreChatRoomActivity

class SearchFocusListener(
    val host: FirestoreChatRoomActivity
) : android.view.View.OnFocusChangeListener {

    override fun onFocusChange(v: android.view.View, hasFocus: Boolean) {
        val host = host
        if (!hasFocus) {
            host.inputMethodManager?.hideSoftInputFromWindow(host.inputMessage.windowToken, 0)
        } else {
            host.isScrollToBottomPending = true
            host.hideStampViews()
        }
    }
}
