package app.cache

import app.model2.ItemCategoryInfo
import app.model2.TaggedId

/**
 * The item kinds and categories read from the game database, kept after the first read; an empty
 * list means not read yet.
 */
class ItemCategoryCache {

    class Lists {
        var kinds: List<TaggedId> = emptyList()
        var categories: List<ItemCategoryInfo> = emptyList()
    }

    val lists = Lists()

    companion object {
        @JvmStatic
        var instance: ItemCategoryCache? = null
    }
}
