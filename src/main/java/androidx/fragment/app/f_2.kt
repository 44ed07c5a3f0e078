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
) : n2.c_2.a_2, androidx.appcompat.widget.r0_2.b_2 {
    /**
     * a, b, j and k are cast to animation types here but to report-edit types in onMenuItemClick,
     * so each instance serves only one of the two roles.
     */
    public override fun a() {
        val view: View = this.a as View
        val controller: g_2 = this.b as g_2
        val animationInfo: g_2.a_2 = this.j as g_2.a_2
        val operation: s0_2.b_2 = this.k as s0_2.b_2
        view.clearAnimation()
        // The view's transition is always ended before the animation info is marked done.
        controller.a.endViewTransition(view)
        animationInfo.a()
        if (y_2.I(2)) {
            operation.toString()
        }
    }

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
