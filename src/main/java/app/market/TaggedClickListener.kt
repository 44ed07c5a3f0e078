/*
 * Shared click listener whose integer type picks both the owner's class and the action. Type 0
 * loads category items, 1 switches a currency history tab, 2 applies a section checkbox to all its
 * members, 3 forwards an item click, and any other value selects a time range end. owner and
 * payload are cast to the classes that type expects, so a mismatched pair throws
 * ClassCastException on click.
 */
package app.market

import android.view.View
import android.widget.CheckBox
import app.home.TimeRange
import app.model.InventoryModels
import app.ui.CurrencyHistoryFragment
import app.ui.adapter.MemberSelectAdapter
import app.ui.adapter.RecycleBoxAdapter
import app.ui.adapter.TimeRangeAdapter
import app.chat.data.AddressBookSectionData
import com.quanefen.sight.view.CurrencyHistoryActivity

class TaggedClickListener : View.OnClickListener {

    val type: Int
    val owner: Any
    val payload: Any
    val index: Int

    /**
     * The two constructors differ only in argument order, index before payload or payload before
     * index, and store the same fields.
     */
    constructor(owner: Any, index: Int, payload: Any, type: Int) {
        this.type = type
        this.owner = owner
        this.index = index
        this.payload = payload
    }

    constructor(owner: Any, payload: Any, index: Int, type: Int) {
        this.type = type
        this.owner = owner
        this.payload = payload
        this.index = index
    }

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                (owner as PendingRequestState).loadCategoryItems(index, payload as String)
            }
            1 -> {
                (owner as CurrencyHistoryFragment).let { fragment ->
                    val activity = payload as CurrencyHistoryActivity
                    // The loading icon and warning are toggled only while the fragment is resumed,
                    // attached and its activity is not finishing. The tab is selected regardless
                    // of that check.
                    if (fragment.viewReady && fragment.resumed && fragment.getActivity() != null && !fragment.requireActivity().isFinishing && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded) {
                        if (fragment.loadingIcon != null) {
                            fragment.loadingIcon!!.setVisibility(View.VISIBLE)
                        }
                        if (fragment.warning != null) {
                            fragment.warning!!.setVisibility(View.GONE)
                        }
                    }
                    activity.tabHelper?.select(index)
                }
            }
            2 -> {
                (owner as MemberSelectAdapter).let { adapter ->
                    val checkBox = payload as CheckBox
                    // The checkbox state, already toggled by the click, is applied to every
                    // character in the section at index. For example, checking a three-member
                    // section calls setSelected(cid, true) three times before the change is
                    // announced.
                    val checked = checkBox.isChecked
                    val sectionData = adapter.getGroup(index) as AddressBookSectionData
                    val size = sectionData.characters.size
                    for (i in 0 until size) {
                        adapter.listener?.setSelected(sectionData.characters[i].cid, checked)
                    }
                    adapter.listener?.onSelectionChanged()
                    // The checkboxes are refreshed last so they reflect the selections just made.
                    adapter.refreshCheckBoxes(index)
                }
            }
            3 -> {
                val adapter = owner as RecycleBoxAdapter
                val entry = payload as InventoryModels.ItemEntry
                adapter.listener.onItemClicked(entry, index)
            }
            else -> {
                (owner as TimeRangeAdapter).let { adapter ->
                    val timeRangeData = payload as TimeRange
                    // Passes this row's index and its TimeRange endTime to the listener; nothing
                    // happens if there is no listener.
                    adapter.listener?.onEndTimeSelected(index, timeRangeData.endTime)
                }
            }
        }
    }
}
