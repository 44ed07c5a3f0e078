/*
 * Handles taps on address book child rows. The child is looked up in the owner's adapter and, if
 * it is an AddressBookCharacterDto, the row is marked selected and opened through
 * CharacterActions. Every path returns true.
 */
package app.ui

import android.view.View
import android.widget.ExpandableListView
import app.dto.AddressBookCharacterDto

class ChildClickListener(val owner: AddressBookTabFragment) : ExpandableListView.OnChildClickListener {
    override fun onChildClick(
        list: ExpandableListView,
        view: View,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        val adapter = owner.adapter ?: return true
        val child = adapter.getChild(groupPosition, childPosition) as? AddressBookCharacterDto ?: return true

        // Update visual highlighting state for UI
        view.isSelected = true
        CharacterActions.open(child)
        return true
    }
}
