/*
 * Handles taps on address book section headers and records each section's open state in
 * AddressBookViewModel2.
 */
package app.ui

import android.view.View
import android.widget.ExpandableListView
import app.chat.data.AddressBookSectionData
import app.home.AddressBookViewModel2
import app.home.PlainFilterState
import app.model.AddressBookKey

class AddressBookGroupClickListener(
    private val fragment: AddressBookTabFragment,
) : ExpandableListView.OnGroupClickListener {

    override fun onGroupClick(
        parent: ExpandableListView,
        v: View,
        groupPosition: Int,
        id: Long,
    ): Boolean {
        val data: AddressBookSectionData = fragment.adapter?.getGroup(groupPosition) as AddressBookSectionData
        val keyData = AddressBookKey.AddressBookGroupTypeLookup.fromKey(data.section.sectionID)
        // With at most one section, taps on headers other than LINK_SHELL and CWLS are consumed,
        // so that section cannot be folded.
        if (fragment.adapter != null && fragment.adapter!!.groupCount <= 1) {
            if (keyData != AddressBookKey.LINK_SHELL && keyData != AddressBookKey.CWLS) {
                return true
            }
        }

        val vm: PlainFilterState = fragment.viewModelDelegate.value
        // save section state on group click.
        AddressBookViewModel2.setSectionOpen(data.section.sectionID, !parent.isGroupExpanded(groupPosition))
        // False lets the list toggle the group itself; the value saved above negates the current
        // state, so it is the state after this toggle.
        return false
    }

}
