/*
 * Ends the loading state of a MarketFavoriteFragment once after a layout change. It clears the
 * callback's loading flag and hides the progress bar, then unregisters itself from the fragment's
 * recycler view so later layouts don't repeat this.
 */
package app.ui

import android.view.View

internal class FragmentLayoutListener(private val fragment: MarketFavoriteFragment) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if (fragment.callback != null) {
            fragment.callback!!.setLoading(false)
        }

        val progress = fragment.progressBar
        if (progress != null) {
            progress.visibility = View.GONE
        }

        val rv = fragment.recyclerView
        rv?.removeOnLayoutChangeListener(this)
    }
}
