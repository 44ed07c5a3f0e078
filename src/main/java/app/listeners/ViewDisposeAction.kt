package app.listeners

import androidx.activity.x
import androidx.lifecycle.n0
import app.dialog.loginbonus.PopupLayoutView

class ViewDisposeAction(private val view: PopupLayoutView): () -> Unit {
    override fun invoke() {
        // Only a dismissed view is disposed and removed; the flag is reset so another call skips
        // this part.
        if (view.isDismissed) {
            view.composition?.dispose()
            view.composition = null
            view.requestLayout()
        view.windowManager.removeViewImmediate(view)
        view.isDismissed = false
        }
        // These three calls run on every call, dismissed or not.
        x.m1(view, null)
        n0.b(view, null)
        x.l1(view, null)
    }
}
