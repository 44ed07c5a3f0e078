/*
 * Marks the merge screen's presenter as busy, then asks its view to refresh; does nothing while
 * the presenter is null.
 */
package app.listeners

import com.quanefen.sight.view.ItemMergeActivity

class ItemMergeRunnable(val activity: ItemMergeActivity) : Function0<Unit> {
    override fun invoke() {
        val presenter = activity.presenter
        if (presenter != null) {
            presenter.inProgress = true
            presenter.itemMergeView.onRefreshRequested()
        }
    }
}
