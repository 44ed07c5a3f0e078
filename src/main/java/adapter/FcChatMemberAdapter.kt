/*
 * Keeps its own copy of the member list, filled by setItems, and binds each row through
 * CharacterCellBinder before adding the leader label and the click handlers. masterCid and
 * markedCids are read only while a row binds, so a change to them shows in rows bound afterwards,
 * such as after the next setItems.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.character.CharacterCellBinder
import app.chat.binding.CharacterViewHolder
import app.dto.AddressBookCharacterDto
import app.ui2.CharacterPopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Members of an FC chat room, one address-book row each: the room's master is marked with the
 * leader label, marked members (favourites) are highlighted; a tap opens the character and a long
 * press the member menu.
 */
class FcChatMemberAdapter(private val context: Context, private val listener: Listener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onCharacterClick(character: AddressBookCharacterDto)
        fun onMenuRequested(menu: CharacterPopupMenu, character: AddressBookCharacterDto)
    }

    /**
     * Each row compares its member's cid with this on bind; setting it does not redraw anything by
     * itself.
     */
    var masterCid: String? = null
    var markedCids: List<String> = emptyList()
    private val items = ArrayList<AddressBookCharacterDto>()

    /**
     * Copies the members into the adapter's own list, so later changes to the caller's list do not
     * reach it, then redraws every row.
     */
    fun setItems(members: List<AddressBookCharacterDto>) {
        items.clear()
        items.addAll(members)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CharacterViewHolder(LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CharacterViewHolder
        val character = items[position]
        // Whether the member's cid is in markedCids decides the highlighted cell; the position and
        // the item count also go to the binder.
        CharacterCellBinder(context, character, viewHolder, position, items.size, markedCids.contains(character.cid))
            .bind(showOriginalText = true)
        // Set in both directions on every bind, since a recycled holder may still show the label
        // from a former leader row.
        viewHolder.leaderText.visibility = if (character.cid == masterCid) View.VISIBLE else View.GONE
        viewHolder.itemView.setOnClickListener { listener.onCharacterClick(character) }
        // A new popup is built on each long press with items for this member and handed to the
        // listener; returning true consumes the press, so no click follows it.
        viewHolder.itemView.setOnLongClickListener {
            val menu = CharacterPopupMenu(context, viewHolder.itemView)
            menu.updateVisibility(character)
            listener.onMenuRequested(menu, character)
            true
        }
    }
}
