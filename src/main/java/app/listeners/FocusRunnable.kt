/*
 * Runs one of two deferred steps on the chat room screen, chosen by the action code. Code 0
 * reloads messages, makes the list opaque, shows the content and clears both scroll flags; any
 * other code hides the stamp preview and opens the stamp selector.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity

class FocusRunnable(
    private val host: FirestoreChatRoomActivity,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                host.messageListAdapter.reloadMessages()
                host.messageListView.setAlpha(1.0f)
                host.showContent()
                host.isInitialScroll = false
                host.isAutoScrolling = false
            }

            else -> {
                host.stampPreviewImage?.setVisibility(View.GONE)
                // A scroll to the bottom is marked pending before the selector appears and takes
                // focus.
                host.isScrollToBottomPending = true
                host.stampSelectorView.setVisibility(View.VISIBLE)
                host.stampSelectorView.requestFocus()
            }
        }
    }
}
