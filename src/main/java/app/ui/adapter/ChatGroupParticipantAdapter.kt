/*
 * Binds address book characters into rows. CharacterCellBinder draws each row, and the row is then
 * marked with a status icon and faded when the character is blocked or blacklisted. A tap goes to
 * a ClickDispatcher. A long press goes through ActionLongClickListener2 to
 * onClickListener.onItemMenu with a popup menu built for that row. A holder that is not a
 * CharacterViewHolder, or an item that is not an AddressBookCharacterDto, is left unbound.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.binding.CharacterViewHolder
import app.character.CharacterCellBinder
import app.dto.AddressBookCharacterDto
import app.ui.click.ClickDispatcher
import app.ui2.CharacterPopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * 連絡先リストのアダプター
 *
 * @param context [Context]
 * @property onClickListener リスナー
 */
class ChatGroupParticipantAdapter(
        val context: Context,
        val onClickListener: AddressBookListener
) : ItemListAdapter(ArrayList<Any>()) {

    val repository = emptyList<Any>()

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(context)
                .inflate(R.layout.row_address_book, parent, false)
        return CharacterViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Either failed cast returns early, so such a row keeps whatever views and listeners an
        // earlier bind gave it.
        val h = holder as? CharacterViewHolder ?: return
        val character = items[position] as? AddressBookCharacterDto ?: return
        CharacterCellBinder(context, character, h, position, items.size, false).bind(true)

        // Block check
        val blocked = character.isBlockedOrBlackList()
        val statusIcon: QUANEFENAppIcon = h.statusIcon
        val iconResId: Int

        // Rows are recycled, so both branches set icon visibility and alpha explicitly. Without
        // the first branch, a faded row would stay faded for an unblocked character.
        if (!blocked) {
            statusIcon.visibility = View.GONE
            h.setContentAlpha(1.0f)
        } else {
            // isBlocked is checked first, so a character that is both blocked and blacklisted
            // shows the block icon. A blacklisted character that is not blocked shows the black
            // icon.
            if (!character.isBlocked) {
                iconResId = R.string.ICON_app_black
            } else {
                iconResId = R.string.ICON_app_block
            }

            statusIcon.setText(iconResId)
            statusIcon.visibility = View.VISIBLE
            h.setContentAlpha(0.5f)
        }

        // Item click
        val rootView = h.itemView
        // Listeners are replaced on every bind, so a recycled row always reports the character now
        // bound to it.
        rootView.setOnClickListener(ClickDispatcher(17, this, character))

        // Item menu
        val menu = CharacterPopupMenu(context, rootView)
        // The kicked item is shown first and updateVisibility is applied afterwards, so any
        // setting updateVisibility makes for that item would win.
        menu.kickedItem?.isVisible = true
        menu.updateVisibility(character)
        // Argument order matches the TYPE_ADDRESS_BOOK branch casts: parent is this adapter,
        // dispatcher is the menu and item is the character.
        rootView.setOnLongClickListener(ActionLongClickListener2(0, this, menu, character))
    }

    /**
     * 連絡先リスト用リスナー
     */
    interface AddressBookListener {

        /**
         * キャラクター選択時
         */
        fun onSelect(item: AddressBookCharacterDto)

        /**
         * キャラクターメニュー選択時
         */
        fun onItemMenu(menu: CharacterPopupMenu, item: AddressBookCharacterDto)
    }
}
