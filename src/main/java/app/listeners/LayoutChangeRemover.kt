/*
 * One-shot layout listener: on its first layout change it unregisters itself from the chat room's
 * stamp selector view, ignoring every coordinate it receives.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity

internal class LayoutChangeRemover(private val view: FirestoreChatRoomActivity) : View.OnLayoutChangeListener {
    public override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        view.stampSelectorView.removeOnLayoutChangeListener(this)
    }
}
