/*
 * Lists AddressBookCharacterDto rows. CharacterCellBinder draws each cell first, using its
 * position and the total count. The status icon and content alpha are then set from isSightUser
 * and isBlocked, and taps go to the listener with that row's character.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.binding.CharacterViewHolder
import app.character.CharacterCellBinder
import app.dto.AddressBookCharacterDto
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class InvitedMemberAdapter(private val context: Context, private val listener: OnAddressClickListener)
    : BaseItemAdapter(arrayListOf()) {

    interface OnAddressClickListener {
        fun onAddressClick(character: AddressBookCharacterDto)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false)
        return CharacterViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the holder or item has the wrong type, binding is skipped entirely.
        val viewHolder = holder as? CharacterViewHolder ?: return
        val character = items[position] as? AddressBookCharacterDto ?: return
        CharacterCellBinder(context, character, viewHolder, position, items.size).bind(true)

        // ステータス
        viewHolder.statusIcon.run {
            // There are three cases. A user who is not blocked gets a hidden icon and full alpha.
            // A blocked user gets the block icon and alpha 0.5. A non-user gets a hidden icon and
            // alpha 0.5. Every branch sets both values, because holders are recycled.
            if (character.isSightUser) {
                // Sight ユーザーのみ有効にする
                if (character.isBlocked) {
                    // ブロック中
                    setText(R.string.ICON_app_block)
                    visibility = View.VISIBLE
                    viewHolder.setContentAlpha(0.5f)
                } else {
                    visibility = View.GONE
                    viewHolder.setContentAlpha(1.0f)
                }
            } else {
                // 非ユーザー -> 半透明
                visibility = View.GONE
                viewHolder.setContentAlpha(0.5f)
            }
        }

        // The handler is set again on each bind, so a recycled row reports the character it now
        // shows.
        viewHolder.itemView.setOnClickListener { listener.onAddressClick(character) }
    }

}
