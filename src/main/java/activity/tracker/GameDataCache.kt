/*
 * Keeps lookup tables from sight.sqlite and game.sqlite in nullable fields of one shared object
 * and answers key or id lookups by a linear scan. Each accessor loads its field on first use
 * through DataQueries, GameDataLoader or a loader run on a ProtoUtil.openDatabase handle, then
 * searches it. Several game.sqlite tables come from the RetainerStorage catalog first and are
 * written back there. Dialogs, announcements and linked items are found in two steps: a Descriptor
 * is matched, then its count is compared with the target's id. clearCache nulls every cached list
 * field, so the next access reloads.
 */
package activity.tracker

import app.callback.DbCallbacks
import app.chat.serial.SightDatabaseHelper
import announcement.Announcement
import app.chat.stamp.ApiErrorInfo
import app.chat.stamp.Credentials
import app.chat.stamp.Descriptor
import app.chat.stamp.DialogMessage
import app.chat.stamp.ExtraRecordB
import app.chat.stamp.SessionInfo
import app.chat.stamp.MessengerIcon
import app.chat.stamp.NameAndVersion
import app.chat.stamp.ReactionEmoji
import app.chat.stamp.ReactionFilter
import app.chat.stamp.ReactionIcon
import app.chat.stamp.ReactionLabel
import app.chat.stamp.RecordEntry
import app.chat.stamp.Stamp
import app.chat.stamp.StringPair
import app.database.AppIntDefineReader
import app.database.DataQueries
import app.database.GameDataLoader
import app.database.ScheduleCategoryQuery
import app.dbloader.MessengerIconLoader
import app.dbloader.ScheduleCategoryDao
import app.dbloader.StringDefineLoader
import app.memory.RetainerStorage
import app.model2.CategoryIconInfo
import app.model2.IdValue
import app.model2.JobInfo
import app.model2.NamedIntList
import app.model2.RankedRecord
import app.sight.callback.QueryHandler
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.NotificationDao
import com.quanefen.sight.db.dao.app.SightDao
import util.DBUtil

/**
 * Singleton cache for game data loaded from various data sources.
 * Data is lazily loaded on first access and held in memory until
 * explicitly cleared by calling clearCache().
 */
object GameDataCache {

    // --- Singleton: callers reach it as GameDataCache, GameDataCache.instance, getInstance() or INSTANCE ---

    @JvmField
    val instance: GameDataCache = this

    @JvmStatic
    fun getInstance(): GameDataCache = this

    // Lookups under the names some callers use.
    fun findTextByName(key: String): String = getGameStringByKey(key)

    /**
     * Reads the sight.sqlite string table (names), while findTextByName above reads the game
     * catalog strings (stringRecords); the two can give different text for one key.
     */
    fun getDefaultTextByName(key: String): String = getStringByKey(key)

    /**
     * Matches the key against Descriptor.title, not the record key, so it behaves like
     * findDialogByName and differs from findDialogByKey.
     */
    fun getMessage(key: String): DialogMessage? = findDialogByName(key)

    /**
     * Returns -1 when the key is missing from the game catalog, as getGameIdByName does.
     */
    fun getConstant(key: String): Int = getGameIdByName(key)

    @JvmField var extrasA: List<ReactionLabel>? = null
    /**
     * Filled by getStringByKey from sight.sqlite; stringRecords holds the game.sqlite counterpart.
     */
    @JvmField var names: List<StringPair>? = null
    /**
     * Filled by getGameIdByName from the game catalog; idPairs holds the same kind of
     * name-to-number pairs from sight.sqlite.
     */
    @JvmField var fieldRecords: List<NameAndVersion>? = null
    @JvmField var idPairs: List<NameAndVersion>? = null
    /**
     * getGameStringByKey refills this field when it is empty as well as when it is null.
     */
    @JvmField var stringRecords: List<StringPair>? = null

    @JvmField var groups: List<CategoryIconInfo>? = null

    @JvmField var details: List<MessengerIcon>? = null
    /**
     * Shared by every Descriptor-based lookup (announcements, dialogs, linked items,
     * findEntryByKey); they all load it through DataQueries.loadDaoFive.
     */
    @JvmField var entries: List<Descriptor>? = null
    /**
     * Loaded by resolveDialog; the dialog lookups find a DialogMessage whose id equals the matched
     * Descriptor's count.
     */
    @JvmField var dialogEntries: ArrayList<DialogMessage>? = null
    /**
     * Loaded by findLinkedItem and matched against a Descriptor's count through SessionInfo.size.
     */
    @JvmField var linkedItems: ArrayList<SessionInfo>? = null
    @JvmField var keyedEntries: LinkedHashMap<Any, Any>? = null
    @JvmField var keyedDialogs: LinkedHashMap<Any, Any>? = null

    @JvmField var labels: List<RankedRecord>? = null
    @JvmField var containerIds: List<NamedIntList>? = null
    /**
     * Taken from the shared RetainerStorage catalog by findGameLabelById.
     */
    @JvmField var labelGroups: List<IdValue>? = null
    @JvmField var detailList: List<JobInfo>? = null
    @JvmField var scheduleList: List<JobInfo>? = null
    @JvmField var settingsMap: Map<Int, List<Int>>? = null
    @JvmField var typeList: List<ReactionIcon>? = null
    @JvmField var pageRecords: List<ReactionEmoji>? = null
    @JvmField var itemList: List<RecordEntry>? = null
    @JvmField var itemRecords: List<Credentials>? = null

    /**
     * Loaded by getItems and findItemById; both use the same DataQueries.loadDaoFour result.
     */
    @JvmField var items: List<ReactionFilter>? = null

    @JvmField var extrasB: List<ExtraRecordB>? = null
    @JvmField var unusedList: ArrayList<Any>? = null

    /** The chat stamps of the master data (SightStamp), read on first use like the other lists. */
    var settings: List<Stamp>? = null
        get() {
            // clearCache writes null through this setter, which resets the backing field, so the
            // next read loads the stamps again. A null result from loadStamps is also retried on
            // the next read.
            if (field == null) {
                field = DataQueries.loadStamps()
            }
            return field
        }

    /**
     * Holds the error definitions that findRecordById and findRecordByKey both search, loaded once
     * for both.
     */
    @JvmField var apiRecords: List<ApiErrorInfo>? = null
    /**
     * Filled on the first announcement lookup that finds a matching Descriptor; a lookup with no
     * matching Descriptor returns before this list is loaded.
     */
    @JvmField var announcements: List<Announcement>? = null
    /** The report form's categories; null until the form first loads them. */
    @JvmField var reportCategoryList: List<RecordEntry>? = null

    // =========================================================================
    // Identifier-based lookups
    // =========================================================================

    /** Find a record by its integer id. */
    fun findRecordById(id: Int): ApiErrorInfo? {
        // If loadErrorDefines yields null the field stays null, the elvis below returns null, and
        // the next call tries the load again.
        if (apiRecords == null) {
            apiRecords = DataQueries.loadErrorDefines()
        }
        val iterator = apiRecords?.iterator() ?: return null
        while (iterator.hasNext()) {
            val record = iterator.next() as ApiErrorInfo
            // The scan stops at the first match, so with duplicate ids the earliest record in load
            // order wins.
            if (id == record.id) {
                return record
            }
        }
        return null
    }

    /** Find a record by its string key. */
    fun findRecordByKey(key: String): ApiErrorInfo? {
        // Shares apiRecords with findRecordById, so whichever lookup runs first loads the list for
        // both; the key is compared with record.name case-sensitively.
        if (apiRecords == null) {
            apiRecords = DataQueries.loadErrorDefines()
        }
        val iterator = apiRecords?.iterator() ?: return null
        while (iterator.hasNext()) {
            val record = iterator.next() as ApiErrorInfo
            if (key == record.name) {
                return record
            }
        }
        return null
    }

    /** Find the announcement whose "announce" entry belongs to the record with the given id. */
    fun findAnnouncementById(id: Int): Announcement? {
        // The join needs two lists: the Descriptor list finds the link, and the announcements list
        // is loaded only once a link exists.
        if (entries == null) {
            entries = DataQueries.loadDaoFive()
        }
        var entry: Descriptor? = null
        val iterator = entries?.iterator()
        if (iterator != null) {
            while (iterator.hasNext()) {
                val candidate = iterator.next() as Descriptor
                val source = candidate.source
                // A Descriptor matches only when its source record has this id and its url is
                // exactly "announce". For example, id 7 picks the Descriptor whose source.id is 7
                // and url is "announce"; if its count is 42, the announcement with id 42 is
                // returned.
                if (source != null && source.id == id && candidate.url == "announce") {
                    entry = candidate
                    break
                }
            }
        }
        // No matching Descriptor means null, and announcements is left unloaded.
        if (entry == null) {
            return null
        }
        if (announcements == null) {
            announcements = DataQueries.loadDaoTwo()
        }
        val iterator1 = announcements?.iterator() ?: return null
        while (iterator1.hasNext()) {
            val announcement = iterator1.next() as Announcement
            // Only the first announcement whose id equals the Descriptor's count is returned.
            if (entry.count == announcement.id) {
                return announcement
            }
        }
        return null
    }

    /** Find the announcement linked to the entry with the given key. */
    fun findAnnouncementByName(key: String): Announcement? {
        if (entries == null) {
            entries = DataQueries.loadDaoFive()
        }
        var entry: Descriptor? = null
        val iterator = entries?.iterator()
        if (iterator != null) {
            while (iterator.hasNext()) {
                val candidate = iterator.next() as Descriptor
                // Unlike findAnnouncementById, this matches the Descriptor's title and ignores its
                // url, so the first titled entry wins even if its url is "dialog".
                if (candidate.title == key) {
                    entry = candidate
                    break
                }
            }
        }
        if (entry == null) {
            return null
        }
        if (announcements == null) {
            announcements = DataQueries.loadDaoTwo()
        }
        val iterator1 = announcements?.iterator() ?: return null
        while (iterator1.hasNext()) {
            val announcement = iterator1.next() as Announcement
            if (entry.count == announcement.id) {
                return announcement
            }
        }
        return null
    }

    /** Find the dialog of the "dialog" entry that belongs to the record with the given id. */
    fun findDialogById(id: Int): DialogMessage? {
        if (entries == null) {
            entries = DataQueries.loadDaoFive()
        }
        // A missing Descriptor list goes through resolveDialog(null), which returns null without
        // loading dialogs.
        val iterator = entries?.iterator() ?: return resolveDialog(null)
        while (iterator.hasNext()) {
            val entry = iterator.next() as Descriptor
            val source = entry.source
            // Needs both the source id and the url "dialog"; an "announce" entry for the same id
            // is skipped.
            if (source != null && source.id == id && entry.url == "dialog") {
                return resolveDialog(entry)
            }
        }
        return resolveDialog(null)
    }

    /** Find the dialog of the "dialog" entry that belongs to the record with the given key. */
    fun findDialogByKey(key: String): DialogMessage? {
        if (entries == null) {
            entries = DataQueries.loadDaoFive()
        }
        val iterator = entries?.iterator() ?: return resolveDialog(null)
        while (iterator.hasNext()) {
            val entry = iterator.next() as Descriptor
            val source = entry.source
            // Compares the source record's name, while findDialogByName compares the Descriptor's
            // own title.
            if (source != null && source.name == key && entry.url == "dialog") {
                return resolveDialog(entry)
            }
        }
        return resolveDialog(null)
    }

    /** Find the dialog of the entry with the given key. */
    fun findDialogByName(key: String): DialogMessage? {
        if (entries == null) {
            entries = DataQueries.loadDaoFive()
        }
        val iterator = entries?.iterator() ?: return resolveDialog(null)
        while (iterator.hasNext()) {
            val entry = iterator.next() as Descriptor
            // Matches the Descriptor's title only, with no url check.
            if (entry.title == key) {
                return resolveDialog(entry)
            }
        }
        return resolveDialog(null)
    }

    /** Look up the dialog whose id matches the entry's count, loading the dialogs from sight.sqlite if needed. */
    fun resolveDialog(entry: Descriptor?): DialogMessage? {
        // A null entry returns at once, so the failed lookups above never trigger a read of
        // sight.sqlite.
        if (entry == null) {
            return null
        }
        // Dialogs load only when a Descriptor matched, and the loaded list is kept for later
        // lookups.
        if (dialogEntries == null) {
            val helper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "sight.sqlite")
            val list: Any? = if (helper == null) {
                null
            } else {
                val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val loaded = SightDao(2, db).loadEntries()
                    // Marked successful only after loadEntries returns; if it throws, this line is
                    // skipped and the finally still ends the transaction.
                    db.setTransactionSuccessful()
                    loaded
                } finally {
                    db.endTransaction()
                }
            }
            // A missing helper stores null here, so dialogs are tried again on the next call.
            dialogEntries = list as ArrayList<DialogMessage>?
        }
        val iterator = dialogEntries?.iterator() ?: return null
        while (iterator.hasNext()) {
            val dialog = iterator.next() as DialogMessage
            // Dialog ids are compared with the Descriptor's count, not with the record id used to
            // find the Descriptor.
            if (entry.count == dialog.id) {
                return dialog
            }
        }
        return null
    }

    // === Int lookups ===

    /** Find a game label entry by its integer id. */
    fun findGameLabelById(id: Int?): IdValue? {
        // Loaded once per cache lifetime; clearCache resets this field but not the RetainerStorage
        // catalog, so a reload after clearing reuses the catalog list without reading game.sqlite.
        if (labelGroups == null) {
            // Reuse the shared game catalog; load from game.sqlite when it is empty.
            var storage = RetainerStorage.instance
            // Creates and registers a shared store if none exists yet, so later readers of
            // RetainerStorage.instance see the same catalog.
            if (storage == null) {
                storage = RetainerStorage()
                RetainerStorage.instance = storage
            }
            var list: List<IdValue>? = storage.catalog.idValues
            // Only an empty catalog list triggers a read of game.sqlite.
            if (list!!.isEmpty()) {
                val context = SightApplication.instance.applicationContext
                val loader = DbCallbacks(3)
                val helper = SightDatabaseHelper.getInstance(context, "game.sqlite")
                val result: Any? = if (helper == null) {
                    null
                } else {
                    val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val loaded = loader.loadFromDatabase(db)
                        db.setTransactionSuccessful()
                        loaded
                    } finally {
                        db.endTransaction()
                    }
                }
                // The storage is fetched again here rather than reusing the local, so the list is
                // written to whatever store is registered after the load.
                list = result as List<IdValue>?
                var storage1 = RetainerStorage.instance
                if (storage1 == null) {
                    storage1 = RetainerStorage()
                    RetainerStorage.instance = storage1
                }
                // Writing back into the catalog lets other users of the store reuse these labels
                // without another query.
                storage1.catalog.idValues = list!!
            }
            // labelGroups refers to the same list the catalog holds.
            labelGroups = list
        }
        val iterator = labelGroups?.iterator() ?: return null
        while (iterator.hasNext()) {
            val label = iterator.next() as IdValue
            if (id!! == label.id) {
                return label
            }
        }
        return null
    }

    /** Find the linked item of the entry with the given key. */
    fun findLinkedItem(key: String): SessionInfo? {
        // The Descriptor is found by title first; linked items are loaded only after a match.
        if (entries == null) {
            entries = DataQueries.loadDaoFive()
        }
        var entry: Descriptor? = null
        val iterator = entries?.iterator()
        if (iterator != null) {
            while (iterator.hasNext()) {
                val candidate = iterator.next() as Descriptor
                if (candidate.title == key) {
                    entry = candidate
                    break
                }
            }
        }
        if (entry == null) {
            return null
        }
        // Loaded from sight.sqlite through NotificationDao and kept until clearCache.
        if (linkedItems == null) {
            val helper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "sight.sqlite")
            val list: Any? = if (helper == null) {
                null
            } else {
                val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val loaded = NotificationDao(1, db).listAll()
                    db.setTransactionSuccessful()
                    loaded
                } finally {
                    db.endTransaction()
                }
            }
            linkedItems = list as ArrayList<SessionInfo>?
        }
        // A missing helper leaves linkedItems null and this returns null; the next call tries the
        // load again.
        val iterator1 = linkedItems?.iterator() ?: return null
        while (iterator1.hasNext()) {
            val item = iterator1.next() as SessionInfo
            // The linked item's key is its first field (size).
            if (entry.count == item.size) {
                return item
            }
        }
        return null
    }

    /** Find an item entry by its integer id. */
    fun findItemById(id: Int): ReactionFilter? {
        // Shares the items list with getItems, so either call loads it for both.
        if (items == null) {
            items = DataQueries.loadDaoFour()
        }
        val iterator = items?.iterator() ?: return null
        while (iterator.hasNext()) {
            val item = iterator.next() as ReactionFilter
            // Compares ReactionFilter.key with the id; the first match wins.
            if (item.key == id) {
                return item
            }
        }
        return null
    }

    /** Get the integer value for a given key from sight.sqlite, or -1. */
    fun getIdByName(key: String): Int {
        // Loaded once from sight.sqlite through AppIntDefineReader; a missing helper leaves the
        // field null and retried.
        if (idPairs == null) {
            val context = SightApplication.instance.applicationContext
            val loader = AppIntDefineReader()
            val helper = SightDatabaseHelper.getInstance(context, "sight.sqlite")
            val result: Any? = if (helper == null) {
                null
            } else {
                val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val loaded = loader.query(db)
                    db.setTransactionSuccessful()
                    loaded
                } finally {
                    db.endTransaction()
                }
            }
            idPairs = result as List<NameAndVersion>?
        }
        // Keeps the first pair whose name equals the key, so duplicate names resolve to the
        // earliest row.
        var found: NameAndVersion? = null
        val iterator = idPairs?.iterator()
        if (iterator != null) {
            while (iterator.hasNext()) {
                val candidate = iterator.next() as NameAndVersion
                if (key == candidate.name) {
                    found = candidate
                    break
                }
            }
        }
        // -1 stands for an unknown key. For example, if the pairs hold ("A", 3), then
        // getIdByName("A") returns 3 and getIdByName("B") returns -1.
        if (found == null) {
            return -1
        }
        // The number comes from the pair's version field.
        return found.version
    }

    /** Get the integer value for a given key from the game catalog, or -1. */
    fun getGameIdByName(key: String): Int {
        // Follows the same catalog-first pattern as findGameLabelById, using the catalog's
        // nameVersions list.
        if (fieldRecords == null) {
            // Reuse the shared game catalog; load from game.sqlite when it is empty.
            var storage = RetainerStorage.instance
            if (storage == null) {
                storage = RetainerStorage()
                RetainerStorage.instance = storage
            }
            var list: List<NameAndVersion>? = storage.catalog.nameVersions
            // An empty catalog list means game.sqlite has not been read for these pairs yet.
            if (list!!.isEmpty()) {
                val context = SightApplication.instance.applicationContext
                val loader = DbCallbacks(1)
                val helper = SightDatabaseHelper.getInstance(context, "game.sqlite")
                val result: Any? = if (helper == null) {
                    null
                } else {
                    val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val loaded = loader.loadFromDatabase(db)
                        db.setTransactionSuccessful()
                        loaded
                    } finally {
                        db.endTransaction()
                    }
                }
                list = result as List<NameAndVersion>?
                var storage1 = RetainerStorage.instance
                if (storage1 == null) {
                    storage1 = RetainerStorage()
                    RetainerStorage.instance = storage1
                }
                // The loaded pairs are shared through the catalog with other users of the store.
                storage1.catalog.nameVersions = list!!
            }
            fieldRecords = list
        }
        var found: NameAndVersion? = null
        val iterator = fieldRecords?.iterator()
        if (iterator != null) {
            while (iterator.hasNext()) {
                val candidate = iterator.next() as NameAndVersion
                if (key == candidate.name) {
                    found = candidate
                    break
                }
            }
        }
        // Returns -1 for an unknown key, the same rule as getIdByName, though the two search
        // different tables.
        if (found == null) {
            return -1
        }
        return found.version
    }

    /** Get a string value for a given key from sight.sqlite, or an empty string. */
    fun getStringByKey(key: String): String {
        // Loaded once from sight.sqlite through StringDefineLoader and kept until clearCache.
        if (names == null) {
            val context = SightApplication.instance.applicationContext
            val loader = StringDefineLoader()
            val helper = SightDatabaseHelper.getInstance(context, "sight.sqlite")
            val result: Any? = if (helper == null) {
                null
            } else {
                val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val loaded = loader.query(db)
                    db.setTransactionSuccessful()
                    loaded
                } finally {
                    db.endTransaction()
                }
            }
            names = result as List<StringPair>?
        }
        var found: StringPair? = null
        val iterator = names?.iterator()
        if (iterator != null) {
            while (iterator.hasNext()) {
                val candidate = iterator.next() as StringPair
                if (key == candidate.key) {
                    found = candidate
                    break
                }
            }
        }
        // An unknown key gives an empty string rather than null, so callers cannot tell a missing
        // key from a stored empty value.
        if (found == null) {
            return ""
        }
        return found.value
    }

    /** The default (sight.sqlite) string for a key, or an empty string; see getStringByKey. */
    fun getDefaultStringByKey(key: String): String = getStringByKey(key)

    /** Get a string value for a given key from the game catalog, or an empty string. */
    fun getGameStringByKey(key: String): String {
        val current = stringRecords
        // Unlike the other lookups, an empty cached list is treated like null and refilled from
        // the catalog, so an empty load is retried on each call.
        if (current == null || current.isEmpty()) {
            // Reuse the shared game catalog; load from game.sqlite when it is empty.
            var storage = RetainerStorage.instance
            if (storage == null) {
                storage = RetainerStorage()
                RetainerStorage.instance = storage
            }
            // Starts from the shared catalog's string pairs and reads game.sqlite only when that
            // list is empty.
            var list: List<StringPair>? = storage.catalog.stringPairs
            if (list!!.isEmpty()) {
                val context = SightApplication.instance.applicationContext
                val loader = QueryHandler(4)
                val helper = SightDatabaseHelper.getInstance(context, "game.sqlite")
                val result: Any? = if (helper == null) {
                    null
                } else {
                    val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val loaded = loader.query(db)
                        db.setTransactionSuccessful()
                        loaded
                    } finally {
                        db.endTransaction()
                    }
                }
                list = result as List<StringPair>?
                var storage1 = RetainerStorage.instance
                if (storage1 == null) {
                    storage1 = RetainerStorage()
                    RetainerStorage.instance = storage1
                }
                // Stores the loaded pairs in the catalog for other users of the store.
                storage1.catalog.stringPairs = list!!
            }
            // stringRecords points to the same list object as the catalog.
            stringRecords = list
        }
        var found: StringPair? = null
        val iterator = stringRecords?.iterator()
        if (iterator != null) {
            while (iterator.hasNext()) {
                val candidate = iterator.next() as StringPair
                if (key == candidate.key) {
                    found = candidate
                    break
                }
            }
        }
        if (found == null) {
            return ""
        }
        return found.value
    }

    /** Find an entry in the entry list by the key of its record. */
    fun findEntryByKey(key: String): Descriptor? {
        // Uses the same Descriptor list as the dialog and announcement lookups.
        if (entries == null) {
            entries = DataQueries.loadDaoFive()
        }
        val iterator = entries?.iterator() ?: return null
        while (iterator.hasNext()) {
            val entry = iterator.next() as Descriptor
            val source = entry.source
            // Matches the source record's name, skipping Descriptors that have no source; the
            // first match in list order is returned.
            if (source != null && source.name == key) {
                return entry
            }
        }
        return null
    }

    // =========================================================================
    // List getters
    // =========================================================================

    /** Get all item records as raw list. */
    fun getItems(): List<ReactionFilter>? {
        // The returned list is the cached one itself, so changes a caller makes are seen by
        // findItemById.
        if (items == null) {
            items = DataQueries.loadDaoFour()
        }
        return items
    }

    /** Get all type records as raw list. */
    fun getTypes(): List<ReactionIcon>? {
        // Read from sight.sqlite with ScheduleCategoryQuery; a missing helper returns null and the
        // next call retries.
        if (typeList == null) {
            val context = SightApplication.instance.applicationContext
            val loader = ScheduleCategoryQuery()
            val helper = SightDatabaseHelper.getInstance(context, "sight.sqlite")
            val result: Any? = if (helper == null) {
                null
            } else {
                val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val loaded = loader.query(db)
                    db.setTransactionSuccessful()
                    loaded
                } finally {
                    db.endTransaction()
                }
            }
            typeList = result as List<ReactionIcon>?
        }
        return typeList
    }

    /** Get all schedule records as raw list. */
    fun getScheduleList(): List<JobInfo>? {
        // Loaded through GameDataLoader by the name "schedule" and kept until clearCache.
        if (scheduleList == null) {
            scheduleList = GameDataLoader.loadByName("schedule")
        }
        return scheduleList
    }

    /** Check if an id is contained in any of the id lists. */
    fun containsId(id: Int?): Boolean {
        // The id lists are loaded once; the scan then stops at the first list holding the id.
        if (containerIds == null) {
            containerIds = GameDataLoader.loadIdLists()
        }
        // An empty result gives false.
        val iterator = containerIds!!.iterator()
        while (iterator.hasNext()) {
            // An id found in any one list is enough; the lists are not merged.
            if (iterator.next().values.contains(id)) {
                return true
            }
        }
        return false
    }

    /** Get all detail records as raw list. */
    fun getDetailList(): List<JobInfo>? {
        // Loaded through GameDataLoader by the name "detail"; it has the same element type as
        // scheduleList but is cached separately.
        if (detailList == null) {
            detailList = GameDataLoader.loadByName("detail")
        }
        return detailList
    }

    /** Get all extra records from sight.sqlite as raw list. */
    fun getExtrasBList(): List<ExtraRecordB>? {
        // Read from sight.sqlite through DBUtil and cached in extrasB.
        if (extrasB == null) {
            val context = SightApplication.instance.applicationContext
            val loader = DBUtil()
            val helper = SightDatabaseHelper.getInstance(context, "sight.sqlite")
            val result: Any? = if (helper == null) {
                null
            } else {
                val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val loaded = loader.query(db)
                    db.setTransactionSuccessful()
                    loaded
                } finally {
                    db.endTransaction()
                }
            }
            extrasB = result as List<ExtraRecordB>?
        }
        return extrasB
    }

    /** Get all detail records from sight.sqlite as raw list. */
    fun getDetails(): List<MessengerIcon>? {
        // Read from sight.sqlite through MessengerIconLoader and cached in details.
        if (details == null) {
            val context = SightApplication.instance.applicationContext
            val loader = MessengerIconLoader()
            val helper = SightDatabaseHelper.getInstance(context, "sight.sqlite")
            val result: Any? = if (helper == null) {
                null
            } else {
                val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val loaded = loader.query(db)
                    db.setTransactionSuccessful()
                    loaded
                } finally {
                    db.endTransaction()
                }
            }
            details = result as List<MessengerIcon>?
        }
        return details
    }

    // =========================================================================
    // Cache management
    // =========================================================================

    /** Clear all cached data. */
    fun clearCache() {
        // Only the fields of this object are reset; the RetainerStorage catalog keeps its lists,
        // so the game.sqlite lookups refill from there without a query.
        extrasA = null
        names = null
        fieldRecords = null
        idPairs = null
        stringRecords = null
        groups = null
        details = null
        entries = null
        dialogEntries = null
        linkedItems = null
        keyedEntries = null
        keyedDialogs = null
        labels = null
        containerIds = null
        labelGroups = null
        detailList = null
        scheduleList = null
        settingsMap = null
        typeList = null
        items = null
        announcements = null
        extrasB = null
        unusedList = null
        // This assignment goes through the settings setter, which clears the backing field so the
        // next read loads the stamps again.
        settings = null
        apiRecords = null
        pageRecords = null
        itemList = null
        itemRecords = null
        reportCategoryList = null
    }

    /** Storages whose items already stand on the market board ("listing"), so no market check applies. */
    fun isExcludedContainer(storageType: String?): Boolean = storageType == "listing"

    /** The town of the given key (Town table of game.sqlite), or null when unknown. */
    fun getTown(key: Int?): gamedata.TownTable? {
        // A null key returns before any database is opened.
        key ?: return null
        val context = SightApplication.instance.applicationContext
        // No helper means null; unlike the list loaders, nothing is cached, and every call opens
        // the database and runs the query.
        val helper = SightDatabaseHelper.getInstance(context, "game.sqlite") ?: return null
        val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
        try {
            // The key is bound as a string argument rather than built into the SQL text.
            val cursor = db.rawQuery("SELECT SightTownImage FROM Town WHERE Key = ?", arrayOf(key.toString()))
            val town = try {
                // Only the first row is used; a missing row or a NULL image column both give null.
                if (cursor.moveToFirst() && !cursor.isNull(0)) gamedata.TownTable(key, cursor.getString(0)) else null
            } finally {
                cursor.close()
            }
            // The cursor is already closed by the inner finally before the transaction is marked
            // successful and ended.
            db.setTransactionSuccessful()
            return town
        } finally {
            db.endTransaction()
        }
    }

    /**
     * The schedule categories an Eorzea alarm can take (SightScheduleCategory rows that have an
     * alarm display order), in that order; empty while sight.sqlite cannot be opened.
     */
    val alarmCategories: List<ReactionEmoji>
        get() = getRecords() ?: emptyList()

    /** Get all page records from sight.sqlite as raw list. */
    fun getRecords(): List<ReactionEmoji>? {
        // Read from sight.sqlite with ScheduleCategoryDao; alarmCategories maps a null result here
        // to an empty list without caching it, so a later call tries the load again.
        if (pageRecords == null) {
            val context = SightApplication.instance.applicationContext
            val loader = ScheduleCategoryDao()
            val helper = SightDatabaseHelper.getInstance(context, "sight.sqlite")
            val result: Any? = if (helper == null) {
                null
            } else {
                val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val loaded = loader.query(db)
                    db.setTransactionSuccessful()
                    loaded
                } finally {
                    db.endTransaction()
                }
            }
            // The unchecked cast keeps a null result as null, leaving the field unloaded for the
            // next call.
            pageRecords = result as List<ReactionEmoji>?
        }
        return pageRecords
    }
}
