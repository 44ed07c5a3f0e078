/*
 * A one-shot layout listener for CategorySelectFragment that clears the presenter's loading flag
 * and removes itself from the items recycler.
 */
package app.ui

import android.view.View

internal  class RemoveLayoutListener(private val owner: CategorySelectFragment) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        owner.iPresenter?.setLoading(false)
        // Detaching here stops later layouts from resetting the loading state again.
        owner.categoryViews?.itemsRecycler?.removeOnLayoutChangeListener(this)
    }
}
