package app.listeners

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import android.widget.TextView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.view.ReportEditActivity

/**
 * Menu click listener of the report type sheet; the four slots hold the activity, the type label
 * and the two selection icons.
 */
class ReportEditCallbacks(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = first as ReportEditActivity
        val titleView = second as TextView
        val enabledIcon = third as QUANEFENAppIcon
        val disabledIcon = fourth as QUANEFENAppIcon
        val noneValue = ReportEditActivity.NONE_VALUE
        // Stores the picked item's id and shows its title, hiding enabledIcon and showing
        // disabledIcon. Returning true consumes the click.
        activity.selectedType = item.itemId
        titleView.text = item.title
        enabledIcon.visibility = View.GONE
        disabledIcon.visibility = View.VISIBLE
        return true
    }
}
