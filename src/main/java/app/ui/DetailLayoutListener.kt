/*
 * Acts once on the next layout of the fellowship list: it clears the host's loading state, hides
 * the fragment's spinner and detaches itself.
 */
package app.ui

import android.view.View

internal class DetailLayoutListener(private val listener: FellowshipDetailFragment.Listener2?, private val fragment: FellowshipDetailFragment) : View.OnLayoutChangeListener {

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
        listener?.setLoading(false)

        fragment.loadingIcon?.visibility = View.GONE
        // Removing itself from the fragment's current recycler view makes this one-shot, provided
        // it was added to that same view.
        fragment.recyclerView?.removeOnLayoutChangeListener(this)
    }
}
