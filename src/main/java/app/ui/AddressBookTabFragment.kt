/*
 * Binds the address book tab's expandable list to a fresh AddressBookAdapter on each start, wires
 * its click, long click, group click and scroll listeners, and fills it from the activity-scoped
 * view model's filtered sections.
 */
package app.ui

import android.widget.ExpandableListView
import androidx.fragment.app.createViewModelLazy
import app.chat.data.AddressBookSectionData
import app.home.AddressBookViewModel2
import app.home.PlainFilterState
import app.media.ListScrollListener
import app.ui.adapter.AddressBookAdapter
import app.ui2.CharacterPopupMenu
import com.quanefen.sight.view.AddressBookActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class AddressBookTabFragment : AddressBookFragment() {

    /**
     * Scoped to the activity's ViewModelStore, so fragments of the same activity share one
     * PlainFilterState.
     */
    val viewModelDelegate: Lazy<PlainFilterState> = createViewModelLazy(
        PlainFilterState::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory },
    )

    override val viewModel: AddressBookViewModel2
        get() = viewModelDelegate.value

    override fun onItemsLoaded(input: List<AddressBookSectionData>) {
        val activity = activity as? AddressBookActivity
        // The saved section order is applied only when the activity's current filter matches this
        // fragment's, and before the new sections are shown.
        if (activity != null && activity.filter == filter) {
            val saveOrder = viewModelDelegate.value.sectionOrder
            adapter?.selectedNames = saveOrder
        }
        // Items loaded before onStart creates the adapter are dropped.
        adapter?.run {
            sections = input
            notifyDataSetChanged()
        }
    }

    var adapter : AddressBookAdapter? = null
    var colorPicker : CharacterPopupMenu? = null

    override fun onStart() {
        super.onStart()
        expandableList = requireView().findViewById<ExpandableListView>(R.id.expandable_address_book)
        // The observers of earlier starts go, so the one added below is the only one.
        viewModel.filteredSections.removeObservers(this)
        // A new adapter on each start, so the order and sections held by the previous adapter are
        // not carried over until the next load.
        adapter = AddressBookAdapter(context)
        expandableList?.setAdapter(adapter)
        expandableList?.setOnScrollListener(ListScrollListener())
        expandableList?.setOnChildClickListener(ChildClickListener(this))
        expandableList?.setOnItemLongClickListener(AddressBookLongClickListener(this))
        expandableList?.setOnGroupClickListener(AddressBookGroupClickListener(this))
        // Observed here on each start, so the base onResume does not observe a second time.
        dataRequested = true
        observeData()
    }

}
