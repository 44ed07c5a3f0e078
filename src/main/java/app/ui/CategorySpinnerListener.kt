/*
 * Reacts to a level spinner selection by clearing the selected row's text, showing the chosen
 * level's mItemLevel on the fragment, and refreshing the fragment's items.
 */
package app.ui

import android.view.View
import android.widget.AdapterView
import android.widget.TextView

class CategorySpinnerListener(
    private val levels: List<CategorySelectFragment.LevelItem>,
    private val fragment: CategorySelectFragment
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        (view as? TextView)?.text = null

        val item = levels[position]

        // categoryViews must be set before any selection, or this throws.
        fragment.categoryViews!!.maxLevelText.text = item.mItemLevel.toString()

        // The first callback with no filter active only sets isRecyclerReady, so the spinner's
        // initial selection skips a refresh; later ones refresh.
        when {
            fragment.isFilterActive -> fragment.refreshItems(true)
            fragment.isRecyclerReady -> fragment.refreshItems(true)
            else -> fragment.isRecyclerReady = true
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
