/*
 * Shows address-book characters as rows with a status icon, an optional selection checkbox and
 * click handlers. Items start empty and are supplied through ItemListAdapter. Each bind passes the
 * shared cell content to CharacterCellBinder and then sets the character-specific parts.
 * selectionMode and the caller-owned selectedCharacters list are read only at bind time, so rows
 * show changes to either only after they are rebound.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.binding.CharacterViewHolder
import app.character.CharacterCellBinder
import app.dto.AddressBookCharacterDto
import app.listeners.ClickHandler
import app.listeners.SwitchClickListener
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Address book adapter (character only).
 */
class FavoriteListAdapter(val context: Context, val selectedCharacters: ArrayList<AddressBookCharacterDto>, val favoriteListener: OnFavoriteListClickListener) :
    ItemListAdapter(ArrayList<Any?>()) {
    // fields.
    var selectionMode = false

    /**
     * Creates ViewHolder.
     *
     * @param viewType View type
     */
    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false)
        return CharacterViewHolder(v)
    }

    /**
     * Binds ViewHolder.
     *
     * @param holder   Holder
     * @param position Position
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        val holder = holder as? CharacterViewHolder ?: return
        val model = items[position]
        // Items that are not AddressBookCharacterDto give null here; they still get the common
        // binding and take the null branches below.
        val characterDto = model as? AddressBookCharacterDto
        val binder = CharacterCellBinder(
            context,
            characterDto,
            holder,
            position,
            items.size
        )
        // Binds common items.
        binder.bind(showOriginalText = true)

        // Binds character specific items.
        // Icon.
        val iconView = holder.statusIcon
        // Block takes precedence over blacklist. A character that is only missing from the address
        // book gets no icon but is still dimmed to half opacity.
        if (null == characterDto) {
            iconView.visibility = View.GONE
        } else if (! characterDto.isBlockedOrBlackList() && ! characterDto.isNotExistAddressBook) {
            iconView.visibility = View.GONE
        } else {
            if (characterDto.isBlocked) {
                iconView.setText(R.string.ICON_app_block)
                iconView.visibility = View.VISIBLE
            } else if (characterDto.isBlackList) {
                iconView.setText(R.string.ICON_app_black)
                iconView.visibility = View.VISIBLE
            } else {
                iconView.visibility = View.GONE
            }
            holder.setContentAlpha(0.5f)
        }

        // Checkbox.
        val chooserView = holder.checkBox
        // The box is not clickable, so taps reach the row's listener instead of toggling the box
        // directly.
        chooserView.isClickable = false
        // contains relies on AddressBookCharacterDto equality; outside selection mode every box is
        // unticked.
        val isChecked = selectionMode && selectedCharacters.contains(characterDto)
        chooserView.isChecked = isChecked
        holder.selectorView.visibility = if (selectionMode) View.VISIBLE else View.GONE
        chooserView.visibility = if (selectionMode) View.VISIBLE else View.GONE

        // OnClickListener.
        // Click listener.
        val view = holder.itemView
        // Both listeners are set on every bind, in both branches, so a recycled holder never keeps
        // the listeners of the character it showed before.
        if (null != characterDto) {
            view.setOnClickListener(ClickHandler(4, holder, this, characterDto))
        } else {
            view.setOnClickListener(SwitchClickListener(1))
        }

        // Long pressed listener.
        if (null != characterDto) {
            view.setOnLongClickListener(ActionLongClickListener2(1, holder, this, characterDto))
        } else {
            view.setOnLongClickListener(ConsumingLongClickListener())
        }
    }

    interface OnFavoriteListClickListener {
        fun onItemClicked(model: AddressBookCharacterDto)

        fun onItemDeleted(model: AddressBookCharacterDto)

        fun onSelectionCleared()

        fun onFavoriteCancelled()
    }
}
