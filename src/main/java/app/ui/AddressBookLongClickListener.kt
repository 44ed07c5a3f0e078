/*
 * Opens a character popup menu on a long press of a character row in the fragment's expandable
 * list; every other long press is consumed without action.
 */
package app.ui

import android.view.View
import android.widget.AdapterView
import android.widget.ExpandableListView
import app.dto.AddressBookCharacterDto
import app.query.ActionDispatcher
import app.ui2.CharacterPopupMenu

class AddressBookLongClickListener(
    private val fragment: AddressBookTabFragment,
) : AdapterView.OnItemLongClickListener {

    public override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long,
    ): Boolean {
        // The flat position is turned into a packed group and child position; without a list, the
        // press is just consumed.
        val packedChild: Long = fragment.expandableList?.getExpandableListPosition(position) ?: return true
        return if (ExpandableListView.getPackedPositionType(packedChild)
            == ExpandableListView.PACKED_POSITION_TYPE_CHILD
        ) {
            val groupPosition = ExpandableListView.getPackedPositionGroup(packedChild)
            val childPosition = ExpandableListView.getPackedPositionChild(packedChild)
            val character = fragment.adapter?.getChild(groupPosition, childPosition) as? AddressBookCharacterDto ?: return true

            // The menu is kept in the fragment's colorPicker field, replacing any earlier
            // reference, and items chosen in it go to an ActionDispatcher for this character.
            fragment.colorPicker = CharacterPopupMenu(fragment.requireContext(), view)
            fragment.colorPicker!!.bindCharacter(character)
            fragment.colorPicker?.setOnMenuItemClickListener(ActionDispatcher(8, fragment, character))
            fragment.colorPicker?.show()
            view.isSelected = true
            true
        } else {
            true
        }
    }
}
