/*
 * A layout-change listener that ends the loading state when the fellowship detail list is first
 * laid out, then unregisters itself.
 */
package app.ui

import android.view.View

internal class DetailLayoutListenerAlt(private val listener: FellowshipDetailFragment.Listener2?, private val fragment: FellowshipDetailFragment) : View.OnLayoutChangeListener {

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

        // The icon is reached through the fragment, so it must already have been looked up in
        // onStart or nothing is hidden.
        fragment.loadingIcon?.visibility = View.GONE
        fragment.recyclerView?.removeOnLayoutChangeListener(this)
    }
}
