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
        view: View,
        position: Int,
        id: Long
    ) {
        (view as? TextView)?.text = null

        val entry = fragment.entries[position]

        val classIcon = fragment.views?.classIcon
        if (classIcon != null) {
            // The child filter wins over the parent; if both are null the key becomes "ICON_null".
            val filter = entry.childFilter ?: entry.parentFilter
            val iconCode = ResourceUtil.getString(fragment.context, "ICON_" + filter?.code, null)
            classIcon.text = iconCode
        }

        // Id 0 shows the "all" label instead of the class name
        if (entry.parentFilter?.id == 0) {
            fragment.views?.classText?.visibility = View.GONE
            fragment.views?.allText?.visibility = View.VISIBLE
        } else {
            val classText = fragment.views?.classText
            if (classText != null) {
                val displayName = entry.childFilter ?: entry.parentFilter
                classText.text = displayName?.name
            }
            fragment.views?.classText?.visibility = View.VISIBLE
            fragment.views?.allText?.visibility = View.GONE
        }

        when {
            // The first selection only marks items as loaded; later ones, or any while a filter is
            // active, refresh.
            fragment.isFilterActive -> fragment.refreshItems(true)
            fragment.isItemsLoaded -> fragment.refreshItems(true)
            else -> fragment.isItemsLoaded = true
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
