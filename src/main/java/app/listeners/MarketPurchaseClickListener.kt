/*
 * Click handler whose kind picks the action. Kind 0 shows the search dialog, kind 1 marks a search
 * pending and runs it with the current query, and any other kind hides the input lock layout.
 */
package app.listeners

import android.view.View
import android.view.inputmethod.InputMethodManager
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

internal class MarketPurchaseClickListener(
	private val activity: MarketPurchaseCategorySelectActivity,
	private val kind: Int
) : View.OnClickListener {
	override fun onClick(view: View) {
		when (kind) {
			0 -> {
				activity.searchDialog?.show()
				return
			}
			1 -> {
				activity.pendingSearch = true
				activity.search(activity.query)
				// Kind 1 and the default branch both close the soft keyboard for this view's
				// window.
				activity.inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
				return
			}
			else -> {
				activity.inputLockLayout?.visibility = View.GONE
				activity.inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
				return
			}
		}
	}
}
