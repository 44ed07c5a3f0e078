/*
 * Updates the category header when a spinner entry is chosen. It sets the class icon from the
 * entry's job, switches between the class name and the "all" label, and then refreshes the
 * fragment's items unless this is the first selection without an active filter.
 */
package app.ui

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.quanefen.sight.common.util.ResourceUtil

class RecruitSpinnerListener(
    private val fragment: CategorySelectFragment
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        (view as? TextView)?.text = null

        val entry = fragment.categoryEntries[position]

        val classIcon = fragment.categoryViews?.classIcon
        if (classIcon != null) {
            // The child job wins over the parent; if both are null the key becomes "ICON_null".
            val filter = entry.childJob ?: entry.parentJob
            // The icon text comes from ResourceUtil, using a key built from "ICON_" and the job's
            // icon value.
            val iconCode = ResourceUtil.getString(fragment.context, "ICON_" + filter?.icon, null)
            classIcon.text = iconCode
        }

        // Id 0 shows the "all" label instead of the class name
        if (entry.parentJob?.id == 0) {
            fragment.categoryViews?.classText?.visibility = View.GONE
            fragment.categoryViews?.allText?.visibility = View.VISIBLE
        } else {
            val classText = fragment.categoryViews?.classText
            if (classText != null) {
                // Like the icon, the name prefers the child job; with both jobs null the text is
                // cleared.
                val displayName = entry.childJob ?: entry.parentJob
                classText.text = displayName?.name
            }
            fragment.categoryViews?.classText?.visibility = View.VISIBLE
            fragment.categoryViews?.allText?.visibility = View.GONE
        }

        when {
            // The first callback with no filter active only sets isItemsLoaded, so the spinner's
            // initial selection does not refresh.
            fragment.isFilterActive -> fragment.refreshItems(true)
            fragment.isItemsLoaded -> fragment.refreshItems(true)
            else -> fragment.isItemsLoaded = true
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
