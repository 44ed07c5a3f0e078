/*
 * Unregisters itself from the fragment's RecyclerView on the first layout change it receives and
 * does nothing else, so each registration fires once.
 */
package app.ui

import android.view.View

internal class OneShotLayoutListener(
    private val fragment: MessageReactionCharacterFragment
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        fragment.getRecyclerView().removeOnLayoutChangeListener(this)
    }
}
