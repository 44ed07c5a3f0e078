package app.listeners

import app.model.ItemEntry

class SourceMatchPredicate(
    private val source: ItemEntry
) : (ItemEntry) -> Boolean {
    /**
     * Entries match on item id alone, whatever their other fields hold.
     */
    override fun invoke(entry: ItemEntry): Boolean {
        return source.item.id == entry.item.id
    }
}
