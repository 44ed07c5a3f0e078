/*
 * Handles a tap on an expandable group header by expanding or collapsing the group in the parent
 * ExpandableListView and switching the arrow icon. It then reports the new state to the owner's
 * listener. Every path, including the early returns, clears the owner's checkboxesEnabled flag.
 */
package app.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class GroupToggleListener(
    val listParent: ViewGroup,
    val owner: ItemMergeAdapter,
    val expanded: Boolean,
    val groupPosition: Int,
    val iconView: QUANEFENAppIcon
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val listView = listParent as? ExpandableListView ?: run {
            owner.checkboxesEnabled = false
            return
        }
        // expanded is the state captured when this listener was made. When it is false the group
        // opens and the listener gets true; when it is true the group closes and the listener gets
        // false.
        if (!expanded) {
            listView.expandGroup(groupPosition)
            iconView.setText(R.string.ICON_app_action_slideup)
        } else {
            listView.collapseGroup(groupPosition)
            iconView.setText(R.string.ICON_app_action_slidedown)
        }

        val listener = owner.listener ?: run {
            owner.checkboxesEnabled = false
            return
        }
        listener.onGroupCheckChanged(groupPosition, !expanded)
        owner.checkboxesEnabled = false
    }
}
