/*
 * Inflates address book rows and fills each from the AddressBookCharacterDto at its position
 * through CharacterCellBinder, then hides the row icon and attaches a click listener built from
 * that character.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.character.CharacterCellBinder
import app.chat.binding.CharacterViewHolder
import app.dto.AddressBookCharacterDto
import app.listeners.MiscUtils
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Adapter for the address book character rows.
 */
class BlackListAdapter(
    val context: Context,
) : ItemListAdapter(MiscUtils.newEmptyList(context, "context")) {

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false)
        return CharacterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val characterHolder = holder as? CharacterViewHolder
        // Rows whose item is not an AddressBookCharacterDto return early and stay unbound, so a
        // recycled view keeps its previous content.
        val character = items[pos] as? AddressBookCharacterDto ?: return

        // The binder receives the possibly null holder plus the position and total count; hiding
        // the icon afterwards overrides any visibility the binder set.
        CharacterCellBinder(context, character, characterHolder, pos, items.size).bind(false)
        characterHolder?.apply {
            setIconVisibility(View.GONE)
            itemView.setOnClickListener(ActionClickListener3(character, 0))
        }
    }
}
