/*
 * Click handler for the chat room. Kind 0 hides the reaction form; other kinds hide the stamp
 * selector when it is visible, or else post a FocusRunnable on the main thread.
 */
package app.listeners

import android.os.Handler
import android.os.Looper
import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity

internal class FocusClickListener(private val owner: FirestoreChatRoomActivity, private val kind: Int) : View.OnClickListener {
	override fun onClick(view: View) {
		when (kind) {
			0 -> owner.setReactionFormVisible(false)
			else -> {
				if (owner.stampSelectorView.visibility != View.VISIBLE) {
					// Give the keyboard time to close before continuing when the input had focus
					var delay = 0
					if (owner.inputMessage.hasFocus()) {
						owner.inputMessage.clearFocus()
						delay = 100
					}
					// Even with a delay of 0, the runnable runs only after this click handler
					// returns.
					Handler(Looper.getMainLooper()).postDelayed(FocusRunnable(owner, 1), delay.toLong())
				} else {
					owner.hideStampViews()
				}
			}
		}
	}
}
