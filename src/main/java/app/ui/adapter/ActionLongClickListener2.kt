/*
 * Sends a long press on a list row to the handler for one of several row kinds, chosen by the type
 * code given when the listener is built. The three untyped arguments are cast to the concrete
 * adapter, popup, holder and item each branch expects, so a caller that passes a mismatched set
 * gets a ClassCastException at press time. Any type code other than the three constants falls
 * through to the venture task branch.
 */
package app.ui.adapter

import android.view.View
import app.chat.binding.CharacterViewHolder
import app.dto.AddressBookCharacterDto
import app.model.FavoriteMarketItem
import app.ui2.CharacterPopupMenu
import app.ui2.ItemPopupMenu
import app.ui2.VentureTaskSearchPopup
import com.quanefen.sight.dto.response.RetainerVentureTask

/**
 * RecyclerView Item Long Click Listener.
 *
 * @param type Operation type
 * @param parent Owning adapter or view holder
 */
class ActionLongClickListener2(
    val type: Int,
    val parent: Any,
    val dispatcher: Any,
    val item: Any
) : View.OnLongClickListener {

    /**
     * Returns true in every branch, so the long press is consumed even when the branch does
     * nothing.
     */
    override fun onLongClick(view: View): Boolean {
        when (type) {
            TYPE_ADDRESS_BOOK -> {
                // Argument roles differ by type: here parent is the adapter and dispatcher the
                // popup, while the history branch takes a view holder as parent and the adapter as
                // dispatcher.
                val adapter = parent as ChatGroupParticipantAdapter
                val p = dispatcher as CharacterPopupMenu
                val i = item as AddressBookCharacterDto
                adapter.onClickListener.onItemMenu(p, i)
            }
            TYPE_HISTORY_MEMBER -> {
                val holder = parent as CharacterViewHolder
                val adapter = dispatcher as FavoriteListAdapter
                val i = item as AddressBookCharacterDto
                // With the checkbox hidden the press goes to the listener; otherwise it toggles
                // the checkbox and selectedCharacters together, keeping both in step before notifying.
                if (holder.checkBox.visibility == View.GONE) {
                    adapter.favoriteListener.onItemDeleted(i)
                } else {
                    if (holder.checkBox.isChecked) {
                        holder.checkBox.isChecked = false
                        adapter.selectedCharacters.remove(i)
                    } else {
                        holder.checkBox.isChecked = true
                        adapter.selectedCharacters.add(i)
                    }
                    // Called after both checking and unchecking, so the listener hears of every
                    // toggle.
                    adapter.favoriteListener.onSelectionCleared()
                }
            }
            TYPE_MARKET_MATERIALS -> {
                val adapter = parent as MarketFavoriteAdapter
                val p = dispatcher as ItemPopupMenu
                val i = item as FavoriteMarketItem
                adapter.listener.showItemMenu(p, i)
            }
            else -> {
                // Reached by any type code not 0, 1 or 2, for example 3 or -1.
                val adapter = parent as VentureTaskAdapter
                val p = dispatcher as VentureTaskSearchPopup
                val i = item as RetainerVentureTask
                // listener is nullable; when it is null the press is still consumed and nothing
                // else happens.
                adapter.listener?.onTaskLongPressed(p, i)
            }
        }
        return true
    }

    /**
     * The first constructor argument is compared against these; ChatGroupParticipantAdapter passes
     * a literal 0, which is TYPE_ADDRESS_BOOK.
     */
    companion object {
        const val TYPE_ADDRESS_BOOK = 0
        const val TYPE_HISTORY_MEMBER = 1
        const val TYPE_MARKET_MATERIALS = 2
    }
}
