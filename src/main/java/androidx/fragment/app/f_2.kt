package androidx.fragment.app

import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.view.ReportEditActivity

public class f_2(
    @JvmField public val a: KeyEvent.Callback,
    @JvmField public val b: Any?,
    @JvmField public val j: Any?,
    @JvmField public val k: Any?,
) : androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    /** Menu click listener of the report category sheet (activity, label, two selection icons). */
    public override fun onMenuItemClick(p0: MenuItem): Boolean {
        val activity: ReportEditActivity = this.a as ReportEditActivity
        val label: TextView = this.b as TextView
        val hiddenIcon: QUANEFENAppIcon = this.j as QUANEFENAppIcon
        val shownIcon: QUANEFENAppIcon = this.k as QUANEFENAppIcon
        // The item id becomes the selected category, and the item title is copied to the label.
        val page: Int = p0.itemId
        activity.selectedCategory = page
        label.text = p0.title
        // The two icons swap visibility. Returning true marks the click as handled.
        hiddenIcon.visibility = View.GONE
        shownIcon.visibility = View.VISIBLE
        return true
    }
}
