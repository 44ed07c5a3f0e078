/*
 * Hides the fragment's loading icon on every layout change of the observed view; the old and new
 * bounds passed in are ignored.
 */
package app.ui

import android.view.View

class VisibilityHideListener(fragment: CurrencyHistoryFragment) : View.OnLayoutChangeListener {
    private val fragment = fragment
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, left2: Int, top2: Int, right2: Int, bottom2: Int) {
        var loadingIcon = fragment.loadingIcon
        loadingIcon?.setVisibility(View.GONE)
    }
}
