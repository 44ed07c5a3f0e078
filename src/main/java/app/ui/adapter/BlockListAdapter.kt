/*
 * Binds address-book characters into rows of the block list. Each row is drawn by
 * CharacterCellBinder, then gets a selection checkbox and click handling on top. The
 * selectionEnabled flag and the caller-owned selectedCharacters list decide whether the checkbox
 * shows and is ticked. Both are read only while binding, so changing either affects only rows
 * bound afterwards. Taps go to a LongClickHandler built for each row, while long presses go
 * straight to the BlockListListener.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.character.CharacterCellBinder
import app.chat.binding.CharacterViewHolder
import app.dto.AddressBookCharacterDto
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.ArrayList

/**
 * Adapter for the block list RecyclerView.
 *
 * Supports long-click and single-click on each character row.
 */
class BlockListAdapter(
    private val context: Context,
    val selectedCharacters: ArrayList<AddressBookCharacterDto>,
    val listener: BlockListListener
) : ItemListAdapter(ArrayList<Any?>()) {

    // ==========================================
    // Properties
    // ==========================================

    var selectionEnabled: Boolean = false

    // ==========================================
    // Binding
    // ==========================================
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left untouched.
        val viewHolder = holder as? CharacterViewHolder ?: return
        // Items that are not an AddressBookCharacterDto become null here; the cell is still drawn
        // for them, but they get no click handling.
        val character = items[position] as? AddressBookCharacterDto

        CharacterCellBinder(context, character, viewHolder, position, items.size).bind(showOriginalText = false)

        // Selection checkbox
        viewHolder.checkBox.isClickable = false
        // A row is ticked only in selection mode and when selectedCharacters contains an equal
        // DTO. Outside selection mode it is unticked, so a reused holder never keeps an old tick.
        viewHolder.checkBox.isChecked = selectionEnabled && character in selectedCharacters
        viewHolder.selectorView.visibility = if (selectionEnabled) View.VISIBLE else View.GONE
        viewHolder.checkBox.visibility = if (selectionEnabled) View.VISIBLE else View.GONE

        // Clearing both listeners keeps a reused holder from firing the handlers of the character
        // it showed before.
        if (character == null) {
            viewHolder.itemView.setOnClickListener(null)
            viewHolder.itemView.setOnLongClickListener(null)
            return
        }

        if (character.isNotExistAddressBook) {
            viewHolder.setContentAlpha(0.5f)
        }

        // The checkbox above is not clickable, so taps reach this row listener: in selection mode it
        // toggles the row's selection, otherwise it is a character click.
        viewHolder.itemView.setOnClickListener { LongClickHandler(0, viewHolder, this, character).onLongClick(it) }
        // Returning true consumes the long press, so the ordinary click listener does not also run
        // for the same gesture.
        viewHolder.itemView.setOnLongClickListener {
            listener.onCharacterLongClick(character)
            true
        }
    }

    // ==========================================
    // Creation
    // ==========================================
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CharacterViewHolder(LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false))
    }

    // ==========================================
    // Callbacks
    // ==========================================

    /**
     * Listener for block list item interactions.
     */
    interface BlockListListener {
        fun onCharacterClick(character: AddressBookCharacterDto)
        fun onCharacterLongClick(character: AddressBookCharacterDto)
        fun onSelectAll()
        fun onBlockListClose()
    }
}
