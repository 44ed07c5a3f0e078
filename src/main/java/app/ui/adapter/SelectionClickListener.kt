/*
 * Handles row clicks for two adapters, chosen by which constructor built the listener. Type 0
 * moves the single selection of an ItemSelectAdapter, and type 1 toggles an address-book member's
 * check box in a MemberSelectAdapter. The untyped holder and target fields carry different objects
 * for each type and are cast back in onClick, so each branch depends on the constructor that set
 * type.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import app.chat.binding.CharacterViewHolder
import app.dto.AddressBookCharacterDto
import app.image.AnimationUtils2
import app.model4.ItemListBuilder
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.io.Serializable

class SelectionClickListener: View.OnClickListener {

    /**
     * The value is 0 for item selection and 1 for member check boxes. onClick treats any value
     * other than 0 as the member case.
     */
    val type: Int
    /**
     * holder keeps the ItemSelectAdapter for type 0 and the CharacterViewHolder for type 1. target
     * keeps the clicked View and the MemberSelectAdapter for the same two types.
     */
    val holder: Any
    val position: Int
    val item: Serializable?
    val target: Any?

    /**
     * Constructor for selecting a row of the item list
     */
    constructor(adapter: ItemSelectAdapter, position: Int, view: View?, item: ItemListBuilder.Item?): super() {
        this.type = 0
        this.holder = adapter
        this.position = position
        this.target = view
        this.item = item
    }

    /**
     * Constructor for toggling the check box of an address book row
     */
    constructor(holder: CharacterViewHolder, adapter: MemberSelectAdapter, position: Int, item: AddressBookCharacterDto?): super() {
        this.type = 1
        this.holder = holder
        this.target = adapter
        this.position = position
        this.item = item
    }

    override fun onClick(v: View?) {
        when(this.type) {
            0 -> {
                val adapter = this.holder as ItemSelectAdapter
                val targetView = this.target as View?
                val item = this.item as ItemListBuilder.Item?

                // Clear the check mark of the previously selected row
                if (adapter.selectedPosition != -1 && this.position != adapter.selectedPosition) {
                    // selectedView is non-null whenever selectedPosition is not -1, because both
                    // are set together below. That lets the previous row's check be cleared here.
                    // A click on the row that is already selected skips this step.
                    adapter.selectedView!!.findViewById<ImageView>(R.id.img_check).visibility = View.GONE
                    adapter.selectedView!!.isSelected = false
                }

                val imgView = targetView?.findViewById<ImageView>(R.id.img_check)

                // Clicking the selected row again deselects it
                val selected = this.position != adapter.selectedPosition
                // Selection toggles. With row 3 selected, clicking row 3 sets the adapter back to
                // -1 and null, while clicking row 5 clears row 3 and records row 5 with its view.
                if (selected) {
                    adapter.selectedPosition = this.position
                    adapter.selectedView = targetView
                } else {
                    adapter.selectedPosition = -1
                    adapter.selectedView = null
                }

                imgView?.visibility = if (selected) View.VISIBLE else View.GONE

                // AnimationUtils2.animate receives the clicked view and whether this click
                // deselected the row.
                AnimationUtils2.animate(targetView, null, null, null as View? ,!selected)

                // The listener is called on both select and deselect, with the entry of the item
                // read as a MessageItem.
                val listener = adapter.listener
                if (listener == null) {
                    return
                }
                val target = (item as ItemListBuilder.MessageItem)
                listener.onItemClicked(target.entry)
            }

            else -> {
                val holder = this.holder as CharacterViewHolder
                val adapter = this.target as MemberSelectAdapter
                val item = this.item as AddressBookCharacterDto

                // The check box is flipped first and its new state is read back, so setSelected
                // receives the state after the click.
                holder.checkBox.let { checkBox ->
                    checkBox.isChecked = !(checkBox.isChecked)
                    val isChecked = checkBox.isChecked

                    // The listener calls run only when the adapter has a listener.
                    // refreshCheckBoxes(null) runs in either case, after setSelected and then
                    // onSelectionChanged have been given the new state for this cid.
                    adapter.listener?.let { listener ->
                        listener.setSelected(item.cid, isChecked)
                        listener.onSelectionChanged()
                    }

                    // Refresh the check boxes of all rows
                    adapter.refreshCheckBoxes(null)
                }
            }
        }
    }
}
