/*
 * Callback that dismisses the merge screen's blocking dialog and makes the merge button clickable
 * again.
 */
package app.listeners

import com.quanefen.sight.view.ItemMergeActivity

internal class ItemMergeViewEnabler(private val activity: ItemMergeActivity) : Function0<Unit> {
	override fun invoke() {
		activity.dismissBlockingDialog()
		activity.mergeButton?.apply { setClickable(true) }
	}
}
