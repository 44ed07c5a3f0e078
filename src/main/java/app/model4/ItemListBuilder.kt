/*
 * Flattens named id sections into one list of header and entry items, in section order. Each
 * section adds its header, then the first entry that a MessageIdMatcher, wrapped in a
 * FilterPredicate, matches for each of its ids.
 */
package app.model4

import app.model.InventoryModels
import app.model2.NamedIntList
import java.io.Serializable

class ItemListBuilder(
    sections: List<NamedIntList>,
    itemEntries: List<InventoryModels.ItemEntry>?
) : Serializable {

    sealed class Item : Serializable
    class HeaderItem(val name: String) : Item()
    class MessageItem(val entry: InventoryModels.ItemEntry) : Item()

    val items = ArrayList<Item>()

    init {
        items.clear()
        /**
         * With no entries, items stays empty and gets no headers either.
         */
        if (!itemEntries.isNullOrEmpty()) {
            for (section in sections) {
                items.add(HeaderItem(section.name))
                for (messageId in section.values) {
                    // An id with no matching entry is skipped.
                    val entry = itemEntries.firstOrNull { FilterPredicate(0, MessageIdMatcher(messageId)).test(it) } ?: continue
                    items.add(MessageItem(entry))
                }
            }
        }
    }
}
