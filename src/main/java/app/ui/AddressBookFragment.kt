/*
 * Base fragment for an address book screen: it inflates the layout, then in onStart finds the
 * progress icon and warning view and shows the progress icon. Because onResume runs after onStart,
 * the views exist before the first onResume calls observeData, and the dataRequested flag keeps
 * that call to once per fragment instance. observeData subscribes ExpandGroupsAction to the view
 * model's filteredSections, which does nothing here unless a subclass supplies viewModel.
 * showAddressWarning swaps the list and progress icon for a message picked by the current filter.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.chat.data.AddressBookSectionData
import app.home.AddressBookViewModel2
import activity.tracker.GameDataCache
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.enums.CharacterFilter

open class AddressBookFragment : Fragment() {
    var progressBar: LoadingIcon? = null
    var warning: Warning? = null
    var expandableList: ExpandableListView? = null
    var filter = CharacterFilter.ALL
    /**
     * Set before observing so that later resumes do not register a second observer on the same
     * LiveData.
     */
    var dataRequested = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_address_book, container, false)

    override fun onResume() {
        super.onResume()

        if (!dataRequested) {
            dataRequested = true
            observeData()
        }
    }

    override fun onStart() {
        super.onStart()
        progressBar = requireView().findViewById(R.id.progress_bar)
        progressBar?.visibility = View.VISIBLE
        warning = requireView().findViewById(R.id.warning)
    }

    /**
     * Null in this class, so observeData returns early unless a subclass overrides this.
     */
    open val viewModel: AddressBookViewModel2?
        get() = null

    fun observeData() {
        val vm = viewModel ?: return
        val data = vm.filteredSections ?: return
        // The observer is bound to the fragment's own lifecycle, and each emitted section list
        // goes to ExpandGroupsAction built with this fragment.
        data.observe(this, Observer(ExpandGroupsAction(this)))
    }

    open fun onItemsLoaded(items: List<AddressBookSectionData>) {
    }

    fun showAddressWarning() {
        // Warning key chosen by the filter's position
        val code = when (filter.ordinal) {
            0 -> "Address_All_Blank"
            1 -> "Address_Friend_Blank"
            2 -> "Address_FreeCompany_Blank"
            3 -> "Address_LinkShell_Blank"
            4 -> "Address_Other_Blank"
            else -> null
        }
        // With a null key or no linked item, the warning is left untouched, but the list and
        // progress icon below are still hidden.
        code?.let { GameDataCache.instance.findLinkedItem(it) } ?.let {
            warning ?.setWarning(it)
            warning ?.visibility = View.VISIBLE
        }
        expandableList ?.visibility = View.INVISIBLE
        progressBar ?.visibility = View.GONE
    }
}
