/*
 * On a layout change, stops the fragment's refresh indicator, hides its loading icon, and removes
 * itself from the fragment's current recycler so later layouts skip this work.
 */
package app.ui

import android.view.View

class FellowshipLayoutListener(
    private val fragment: FellowshipFragment
) : View.OnLayoutChangeListener {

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
        fragment.listener?.setRefreshing(false)

        fragment.loadingIcon?.visibility = View.GONE

        val recycler = fragment.recyclerView ?: return
        recycler.removeOnLayoutChangeListener(this)
    }
}
