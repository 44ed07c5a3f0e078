package app.ui

import androidx.fragment.app.activityViewModels
import app.chat.data.AddressBookSectionData
import app.home.AddressBookViewModel2
import app.home.FlaggedEntryState
import app.media.ListScrollListener
import app.ui.adapter.MemberSelectAdapter
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class MemberSelectFragment : AddressBookFragment() {

    var adapter: MemberSelectAdapter? = null
    var listener: MemberSelectAdapter.SelectionListener? = null
    /**
     * Scoped to the activity, so this state is shared with its other fragments and outlives this
     * fragment.
     */
    override val viewModel: FlaggedEntryState by activityViewModels<FlaggedEntryState>()

    override fun onItemsLoaded(sections: List<AddressBookSectionData>) {
        // The whole section list is replaced, so every row is redrawn.
        adapter?.sections = sections
        adapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        if (view == null) return
        expandableList = view?.findViewById(R.id.expandable_address_book)
        // A new adapter is made on each start, even when the list view is missing; the observers
        // of earlier starts go, and the new one fills it with the current sections.
        viewModel.filteredSections.removeObservers(this)
        dataRequested = true // observed below, so the base onResume does not observe again
        adapter = MemberSelectAdapter(requireContext(), expandableList, listener)
        expandableList?.setAdapter(adapter)
        // Without the list, only the scroll listener is skipped; the view model is still observed.
        if (expandableList == null) {
            observeData()
            return
        }
        expandableList?.setOnScrollListener(ListScrollListener())
        observeData()
    }
}
