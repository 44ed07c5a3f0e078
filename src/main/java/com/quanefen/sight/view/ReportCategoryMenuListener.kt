/*
 * Handles a click in a popup menu: it stores the item id as the activity's selected category,
 * shows the item title in the label, and swaps the two icons.
 */
package com.quanefen.sight.view

import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon

public class ReportCategoryMenuListener(
    @JvmField public val activity: KeyEvent.Callback,
    @JvmField public val label: Any?,
    @JvmField public val hiddenIcon: Any?,
    @JvmField public val shownIcon: Any?,
) : androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    /** Menu click listener of the report category sheet (activity, label, two selection icons). */
    public override fun onMenuItemClick(p0: MenuItem): Boolean {
        // All four values are kept untyped and cast back on each click, so a value of the wrong
        // type fails with ClassCastException.
        val activity: ReportEditActivity = this.activity as ReportEditActivity
        val label: TextView = this.label as TextView
        val hiddenIcon: QUANEFENAppIcon = this.hiddenIcon as QUANEFENAppIcon
        val shownIcon: QUANEFENAppIcon = this.shownIcon as QUANEFENAppIcon
        val page: Int = p0.itemId
        activity.selectedCategory = page
        label.text = p0.title
        hiddenIcon.visibility = View.GONE
        shownIcon.visibility = View.VISIBLE
        // Returning true marks the click as handled.
        return true
    }
}
