/*
 * Keeps venture summaries in memory, keyed by retainer id and built from server responses.
 * updateRetainer turns a response's requested tasks into detail rows. It resolves each reward's
 * catalog id to an ItemSortKey, first from the shared RetainerStorage catalog cache and, on any
 * miss, from the game SQLite database, adding those results to the cache. The rows are then sorted
 * and stored, replacing any earlier summary for that retainer, and getRetainer and
 * findPendingRequest read the map back.
 */
package app.home

import app.market.ComparatorWrapper
import app.memory.RetainerStorage
import app.chat.serial.SightDatabaseHelper
import app.database.BatchQueryTask
import app.model2.ItemSortKey
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.RetainerVentureResponse
import com.quanefen.sight.dto.response.RetainerVentureTask

class RetainerVentureStore {

    /**
     * Public and mutable, so callers outside this class can also change stored summaries.
     */
    val retainers = mutableMapOf<String, RetainerVentureSummaryDetail>()

    fun getRetainer(retainerId: String): RetainerVentureSummaryDetail? {
        return retainers[retainerId]
    }

    /**
     * The stored summary of the retainer a venture was just requested for (its requested task),
     * or null when none is stored for that id.
     */
    fun findPendingRequest(retainerId: String): RetainerVentureSummaryDetail? {
        return retainers[retainerId]
    }

    fun updateRetainer(retainerVentureSummary: RetainerVentureResponse) {
        val id = retainerVentureSummary.retainer.retainerId
        val retainer = retainerVentureSummary.retainer
        val requestedTask = retainerVentureSummary.requestedTask
        val pendingTaskExists = retainerVentureSummary.pendingTaskExists
        val pendingTask = retainerVentureSummary.pendingTask
        val requestTaskList = retainerVentureSummary.requestTaskList
        // A null or empty task list skips the item lookup entirely and yields no rows.
        val requestTaskDetails = if (requestTaskList?.isNotEmpty() == true) buildTaskDetails(
            requestTaskList
        ) else emptyList()
        // Rows are ordered by the comparator built from the listed getters; an empty input stays
        // empty.
        var list = if (requestTaskDetails.isNotEmpty()) requestTaskDetails.sortedWith(
            ComparatorWrapper(
                arrayOf(
                    TaskLevelGetter,
                    SortKeyGetter,
                    ItemCountGetter,
                    ItemDataGetter,
                    ItemEndGetter,
                    ItemFieldGetter
                ), 2
            )
        ) else emptyList()
        // Overwrites any summary already stored for this id.
        retainers[id] = RetainerVentureSummaryDetail(
            retainer, requestedTask, pendingTaskExists, pendingTask, list
        )
    }

    private fun buildTaskDetails(requestTaskList: Collection<RetainerVentureTask>): List<RetainerVentureTaskDetail> {
        val itemIds = requestTaskList.map { it.reward.catalogId }
        val memoryList = ArrayList<ItemSortKey>()
        val databaseList = ArrayList<Int>()
        // Creates the shared cache on first use and publishes it through the static instance for
        // later calls.
        val memoryDb = RetainerStorage.instance ?: RetainerStorage().also { RetainerStorage.instance = it }
        for (id in itemIds) {
            // Linear scan per id, so n tasks against m cached keys cost about n times m
            // comparisons.
            val memoryEntry = memoryDb.catalog.itemSortKeys.firstOrNull { it.key == id }
            if (memoryEntry == null) {
                databaseList.add(id)
            } else {
                memoryList.add(memoryEntry)
            }
        }
        // Some entries are not cached yet: load them from the game database and cache them
        if (databaseList.isNotEmpty()) {
            val context = SightApplication.instance.applicationContext
            val gameDb = SightDatabaseHelper.getInstance(
                context, "game.sqlite"
            )
            val query = gameDb?.let {
                val database = ProtoUtil.openDatabase(
                    it,
                    it.password,
                    "PRAGMA main.locking_mode = NORMAL"
                )
                // The transaction is marked successful only after the query returns; the finally
                // ends it either way, including when the query throws.
                try {
                    val result = BatchQueryTask(itemIds, 1).execute(database) as List<ItemSortKey>
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
            }
            // If no database helper is available, query is null and the !! throws, so no details
            // are built.
            memoryDb.catalog.itemSortKeys.addAll(query!!)
            // distinctBy keeps the first entry per key, so keys already cached win over freshly
            // loaded duplicates.
            memoryDb.catalog.itemSortKeys = ArrayList(memoryDb.catalog.itemSortKeys.distinctBy { it.key })
            memoryList.addAll(query)
        }
        // Later entries overwrite earlier ones with the same key, so a key present both in the
        // cache and in the query result maps to the query's entry.
        val entryMap = LinkedHashMap<Int?, ItemSortKey>()
        memoryList.onEach {
            entryMap[it.key] = it
        }
        // Tasks whose reward id found no sort key are dropped; null fields of a found key fall
        // back to an empty reading or 0.
        return requestTaskList.mapNotNull {
            val item = entryMap[it.reward.catalogId]
                ?: return@mapNotNull null
            RetainerVentureTaskDetail(
                it,
                item.reading.orEmpty(),
                item.kindKey ?: 0,
                item.categoryPriority ?: 0,
                item.sortId ?: 0,
                item.key ?: 0
            )
        }
    }
}
