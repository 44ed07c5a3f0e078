package app.ui

import android.view.View

// Hides the loading icon once a layout pass has happened, then detaches itself from the recycler view.
class HistoryLoadingHider(val fragment: MarketHistoryFragment)
    : View.OnLayoutChangeListener {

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
        // Runs on the first layout change after being added; the icon is hidden even when the
        // recycler view is already gone.
        fragment.setLoadingVisible(false)
        // With no recycler view the listener stays attached and runs again on later layouts.
        val recyclerView = fragment.recyclerView ?: return
        recyclerView.removeOnLayoutChangeListener(this)
    }
}
