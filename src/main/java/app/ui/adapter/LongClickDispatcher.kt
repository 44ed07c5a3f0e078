/*
 * Routes a long press to the matching adapter's listener, choosing the case by the action code
 * fixed at construction. The meaning of target, owner and item depends on that code: cases 0, 1
 * and 4 pass the adapter as target and the popup menu as owner, cases 2 and 3 swap those two, and
 * any code outside 0 to 4 falls to the retainer listing branch. The casts are not checked against
 * the code, so a mismatched pairing throws ClassCastException.
 */
package app.ui.adapter

import android.view.View
import app.dto.AddressBookCharacterDto
import app.dto.EorzeaAlarm
import app.model.InventoryModels
import app.model4.ItemListBuilder
import app.ui2.CharacterPopupMenu
import app.ui2.EorzeaAlarmListPopupMenu
import app.ui2.ItemPopupMenu

class LongClickDispatcher(
    val action: Int,
    val target: Any?,
    val owner: Any?,
    val item: Any?
) : View.OnLongClickListener {

    /**
     * Returns true on every path, including the early returns when no listener is set, so the long
     * press is always reported as handled.
     */
    override fun onLongClick(view: View): Boolean {
        when (action) {
            0 -> {
                val adapter = target as ItemSelectAdapter
                val popupMenu = owner as ItemPopupMenu
                val entry = item as ItemListBuilder.Item?

                val listener = adapter.listener ?: return true
                // The entry must be a MessageItem, and the listener receives its entry value
                // rather than the item itself.
                val itemName = (entry as ItemListBuilder.MessageItem).entry
                listener.onItemMenuRequested(popupMenu, itemName)
            }

            1 -> {
                val adapter = target as AlarmListAdapter
                val popupMenu = owner as EorzeaAlarmListPopupMenu
                val alarm = item as EorzeaAlarm

                val listener = adapter.listener
                if (listener != null) {
                    listener.onAlarmLongPress(popupMenu, alarm)
                }
            }

            2 -> {
                val popupMenu = target as CharacterPopupMenu?
                val adapter = owner as AddressBookAdapter5
                val character = item as AddressBookCharacterDto

                // A null popup menu skips the call entirely, even when the adapter has a listener.
                if (popupMenu != null) {
                    val listener = adapter.listener ?: return true
                    listener.onCharacterLongClick(popupMenu, character)
                }
            }

            3 -> {
                val popupMenu = target as CharacterPopupMenu?
                val adapter = owner as AddressBookRecyclerAdapter
                val character = item as AddressBookCharacterDto

                if (popupMenu != null) {
                    adapter.clickListener.onEntryLongClick(popupMenu, character)
                }
            }

            4 -> {
                val adapter = target as ItemGridAdapter
                val popupMenu = owner as ItemPopupMenu
                val itemEntry = item as InventoryModels.ItemEntry

                val listener = adapter.listener ?: return true
                listener.onItemMenuRequested2(popupMenu, itemEntry)
            }

            else -> {
                val adapter = target as RetainerListingAdapter
                val popupMenu = owner as ItemPopupMenu
                val itemEntry = item as InventoryModels.ItemEntry?

                val listener = adapter.listener!!
                listener.onItemMenuRequested2(popupMenu, itemEntry!!)
            }
        }
        return true
    }
}
