/*
 * Tears down a popup's composed content. If the popup was dismissed, it disposes the composition,
 * removes the view from the window manager at once and resets the flag; in every case it then
 * detaches the lifecycle, view-model and saved-state owners.
 */
package app.listeners

import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.dialog.loginbonus.PopupLayoutView

internal class ViewDisposeAction(private val view: PopupLayoutView): () -> Unit {
    override fun invoke() {
        if (view.isDismissed) {
            view.disposeComposition()
            view.requestLayout()
        view.windowManager.removeViewImmediate(view)
        view.isDismissed = false
        }
        view.setViewTreeLifecycleOwner(null)
        view.setViewTreeViewModelStoreOwner(null)
        view.setViewTreeSavedStateRegistryOwner(null)
    }
}
