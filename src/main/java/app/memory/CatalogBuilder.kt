/*
 * Collects catalog data in mutable lists and maps that callers assign or fill directly. Three of
 * the lists are extended through merge methods. Each merge appends the incoming entries and
 * rebuilds the list in its original order, keeping only the first entry seen for each key, so
 * older entries win over later duplicates. The other fields have no logic tying them together.
 */
package app.memory

import app.model2.ItemSortKey

import app.model.Catalog.CatalogItem
import app.chat.stamp.NameAndVersion
import app.chat.stamp.StringPair
import app.model2.CategoryIconInfo
import app.model2.CircleActivity
import app.model2.IdValue
import app.model2.ItemCategoryInfo
import app.model2.ItemConfig
import app.model2.NamedIntList
import app.model2.ProviderKey
import app.model2.RankedRecord
import app.model2.ResourceEntry
import app.model2.Stain
import app.model2.TaggedId

class CatalogBuilder {
    /**
     * Kept unique by id through dedupeFirst.
     */
    var itemsA = arrayListOf<ItemConfig>()
    /**
     * Kept unique by entry.key through dedupeSecond.
     */
    var itemsB = arrayListOf<CatalogItem>()
    var tagged = emptyList<TaggedId>()
    var categories = emptyList<ItemCategoryInfo>()
    var providers = emptyList<ProviderKey>()
    var resources = emptyList<ResourceEntry>()
    var rankedRecords = emptyList<RankedRecord>()
    var idValues = emptyList<IdValue>()
    /**
     * Kept unique by id through dedupeThird.
     */
    var itemsC = arrayListOf<Stain>()
    val extras = arrayListOf<Any?>()
    var namedIntLists = emptyList<NamedIntList>()
    val linked = linkedMapOf<Any?, Any?>()
    var intListMap = emptyMap<Int, List<Int>>()
    var iconInfos = emptyList<CategoryIconInfo>()
    var nameVersions = emptyList<NameAndVersion>()
    var stringPairs = emptyList<StringPair>()
    var circleMap = emptyMap<Int, CircleActivity>()
    var pendingFirst = arrayListOf<Any?>()
    val indexed = linkedMapOf<Any?, Any?>()
    var pendingSecond = arrayListOf<Any?>()
    var pendingThird = arrayListOf<Any?>()
    /** Sort keys of items read from the game database (name reading, kind, category priority). */
    var itemSortKeys: MutableList<ItemSortKey> = arrayListOf()

    // Appends the new entries and keeps only the first entry for each id.
    fun dedupeFirst(source: List<ItemConfig>) {
        itemsA.addAll(source)
        val seen = hashSetOf<Int>()
        val output = ArrayList<ItemConfig>()
        for (item in itemsA) {
            // HashSet.add returns false for an id already seen. With itemsA ids [1, 2] and source
            // ids [2, 3], the result is [1, 2, 3], and the older entry for 2 is kept.
            if (seen.add(item.id)) {
                output.add(item)
            }
        }
        // This assigns a new list object, so any reference to the old itemsA taken earlier still
        // holds the duplicates.
        itemsA = output.toMutableList() as ArrayList<ItemConfig>
    }

    /**
     * Same merge as dedupeFirst, keyed by entry.key and compared with its equals and hashCode.
     * Only the first item with a null key stays.
     */
    fun dedupeSecond(source: List<CatalogItem>) {
        itemsB.addAll(source)
        val seen = hashSetOf<Any?>()
        val output = ArrayList<CatalogItem>()
        for (item in itemsB) {
            if (seen.add(item.entry.key)) {
                output.add(item);
            }
        }
        itemsB = output.toMutableList() as ArrayList<CatalogItem>;
    }

    /**
     * Same merge as dedupeFirst, keyed by Stain id; items already in itemsC take precedence over
     * incoming ones.
     */
    fun dedupeThird(source: List<Stain>) {
        itemsC.addAll(source)
        val seen = hashSetOf<Any?>()
        val output = ArrayList<Stain>()
        for (item in itemsC) {
            if (seen.add(item.id)) {
                output.add(item)
            }
        }
        itemsC = output.toMutableList() as ArrayList<Stain>
    }
}
