/*
 * Handles visibility results from the category select activity: shown reveals the input lock
 * layout; hidden removes it and may save the current query to search history.
 */
package com.quanefen.sight.view

import android.view.View

class SearchVisibilityListener(val activity: MarketPurchaseCategorySelectActivity) : MarketPurchaseCategorySelectActivity.BooleanCallback {
    override fun onResult(isVisible: Boolean) {
        if (!isVisible) {
            activity.inputLockLayout?.visibility = View.GONE
            // Only a non-empty query with shown results is saved to the history
            if (activity.defaultQuery.isNullOrEmpty()) return
            (activity.resultAdapter?.takeIf { it.itemCount > 0 } ?: return)
                .apply { activity.saveSearchHistory(activity.defaultQuery!!) }
        } else
            activity.inputLockLayout?.visibility = View.VISIBLE
    }
}
