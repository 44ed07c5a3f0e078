package app.reaction.ui

import android.view.View

/**
 * Laid out again (opened, scrolled into a section), the reaction list of the panel marks the header of
 * the category its first visible section belongs to.
 */
class SearchDialog(private val panel: ReactionPanel) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        panel.updateSelectionLines(panel.layoutManager.findFirstVisibleItemPosition())
    }
}
