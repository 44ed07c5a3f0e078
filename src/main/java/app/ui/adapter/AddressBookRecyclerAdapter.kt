/*
 * Binds address book characters into RecyclerView rows that all use one layout. Each bind fills
 * the row through CharacterCellBinder and sets the status icon and alpha from the blacklist and
 * sight-user flags. It then attaches a fresh click listener and a fresh long-click listener; the
 * long-click one carries a CharacterPopupMenu built for that row. Entries come from the inherited
 * items list, and each one is expected to be an AddressBookCharacterDto.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.binding.CharacterViewHolder
import app.character.CharacterCellBinder
import app.dto.AddressBookCharacterDto
import app.ui2.CharacterPopupMenu
import unnamed.ClickActionListener
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.ArrayList

class AddressBookRecyclerAdapter(
        val context: Context?,
        val clickListener:EntryListener
                ):ItemListAdapter(ArrayList<AddressBookCharacterDto>()){

    // Render listener
    interface EntryListener {
        /**
         * Receives the tapped entry; a long press also hands over the popup menu built for that
         * row.
         */
        fun onEntryClick(item: AddressBookCharacterDto)
        fun onEntryLongClick(target:CharacterPopupMenu, item: AddressBookCharacterDto)
    }

    /**
     * Character cids that are bound as checked.
     */
    var selectedNames = listOf<String>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CharacterViewHolder
        val entries = items
        // The cast throws if items holds anything other than AddressBookCharacterDto.
        val character = entries[position] as AddressBookCharacterDto
        val count = entries.size
        val isChecked = selectedNames.contains(character.cid)
        // context!! throws if context is null; position and count tell the binder where the row
        // sits in the list.
        CharacterCellBinder(context!!,character, viewHolder, position, count, isChecked)
                .bind(showOriginalText = true)

        // Blacklisted entries show their status icon; other non-sight users are dimmed
        val statusIcon: QUANEFENAppIcon = viewHolder.statusIcon
        if (character.isBlackList) {
            // A blocked entry gets the block icon, and any other blacklisted entry gets the black
            // icon; both are shown at half alpha.
            statusIcon.setText(if (character.isBlocked) R.string.ICON_app_block else R.string.ICON_app_black)
            statusIcon.visibility = View.VISIBLE
            viewHolder.setContentAlpha( alpha = 0.5f )
        } else if (character.isSightUser) {
            statusIcon.visibility = View.GONE
            viewHolder.setContentAlpha( alpha = 1.0f )
        } else {
            // Other rows that are neither blacklisted nor sight users hide the icon and are
            // dimmed too.
            statusIcon.visibility = View.GONE
            viewHolder.setContentAlpha( alpha = 0.5f )
        }

        // Item click
        val clickListenerItem = ClickActionListener(
                22,
                this, character
        )

        with(viewHolder){

            val cellView = itemView
            // Register event listener.
            cellView.setOnClickListener(clickListenerItem)
            // Long click
            val context = this@AddressBookRecyclerAdapter.context
            // With no context there is no menu, so the two safe calls below are skipped and the
            // dispatcher receives a null menu.
            val menu = if (context == null) null else CharacterPopupMenu(context,cellView)
            // The kicked item is made visible before updateVisibility(character), so that call can
            // still change it for this character.
            menu?.kickedItem?.setVisible(true)
            // Compose option menu
            menu?.updateVisibility(character)
            // Create long-click listener
            val longClickListener = LongClickDispatcher(
                    3,
                    menu, this@AddressBookRecyclerAdapter,
                    character
            )
            // Both listeners are replaced on every bind, so a recycled row never keeps the
            // previous item's handlers.
            cellView.setOnLongClickListener(longClickListener)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A single row layout is used no matter what viewType is passed.
        val view = LayoutInflater.from(context).inflate(R.layout.row_address_book, parent,  false)
        return CharacterViewHolder(view)
    }
}
