package app.sight.callback

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64

import androidx.activity.result.ActivityResultCallback
import app.memory.RetainerStorage
import com.quanefen.sight.db.dao.app.ItemListDao
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.Listener
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import dao.KeyedRecordDao
import app.chat.serial.DatabaseCallback
import app.chat.stamp.StringPair
import events.EventSource
import mapping.PriorityMapping
import app.model2.CategoryIconInfo
import app.model2.QueryParams
import app.model2.TaggedId
import persistence.EventStore
import runtime.TransportContext
import com.quanefen.sight.db.dao.app.SightMasterDao
import transport.Transformer
import util.DBUtil

// Shared callback whose `kind` selects what each implemented interface method does.
class QueryHandler(@JvmField val kind: Int) : CallbackHost.Callback, EventSource.Dispatch, DatabaseCallback<Any?>,
    ActivityResultCallback<Any?>, TabLayoutMediator.TabConfigurationStrategy, EventStore.Function<Any?, Any?>,
    LibraryVersionComponent.VersionExtractor<Context>, Transformer<Any?, Any?>, Listener<String>,
    SuccessContinuation<ConfigFetchHandler.FetchResponse, Void> {

  // The result is not used.
  override fun onActivityResult(result: Any?) {
  }

  /**
   * Each kind expects a different input type. A mismatched kind and input throws
   * ClassCastException. Kinds without a case fall to the messaging-extension branch.
   */
  override fun apply(o: Any?): Any? = when (kind) {
     12 -> {
        val cursor = o as Cursor
        // Only the first row's first column is read. An empty cursor yields 0L instead of failing.
        if (!cursor.moveToNext()) 0L else cursor.getLong(0)
     }
     13 -> {
        val database = o as SQLiteDatabase
        // The join with DISTINCT returns each transport context that has at least one event, once.
        // Contexts with no events are left out. QueryHandler(14) turns the rows into
        // TransportContext objects.
        EventStore.tryWithCursor(
            database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                arrayOf<String>()), QueryHandler(14))
     }
     14 -> {
        val cursor = o as Cursor
        val contexts = ArrayList<Any?>()
        while (cursor.moveToNext()) {
            val builder = TransportContext.builder()
            builder.setBackendName(cursor.getString(1))
            builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
            val extras = cursor.getString(3)
            // Extras are stored as Base64 text. A null column gives null extras rather than an
            // empty array.
            builder.extras = if (extras != null) Base64.decode(extras, 0) else null
            contexts.add(builder.build())
        }
        contexts
     }
     16 -> DataTransportCrashlyticsReportSender.a(o as CrashlyticsReport)
    else -> (o as MessagingClientEventExtension).toByteArray()
  }

  override fun dispatch(handler: EventSource.Handler, source: EventSource) {
    when (kind) {
       1 -> handler.handle(source)
      else -> handler.handleNone()
    }
  }

  // Tabs need no configuration here.
  override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
  }

  /**
   * Each case closes its own cursor in finally, so a failing row read does not leak it.
   */
  override fun execute(database: net.sqlcipher.database.SQLiteDatabase): Any? = when (kind) {
     3 -> {
        val cursor = database.rawQuery(KeyedRecordDao(database).selectQuery, null)
        val records = HashMap<Any?, Any?>()
        try {
            while (cursor.moveToNext()) {
                val record = KeyedRecordDao.readRecord(cursor)
                // Rows sharing a key overwrite one another, so the last row read wins.
                records[record.key] = record
            }
        } finally {
            cursor.close()
        }
        records
     }
     4 -> {
        SightMasterDao(database)
        val defines = ArrayList<StringPair>()
        // When the table is absent, an empty list is returned instead of querying.
        if (DBUtil.hasTable("SightDownloadStringDefine", "game.sqlite")) {
            val cursor = database.query("SightDownloadStringDefine", null, null, null, null, null, null)
            try {
                while (cursor.moveToNext()) {
                    cursor.getInt(cursor.getColumnIndex("Key"))
                    val defineName = cursor.getString(cursor.getColumnIndex("DefineName"))
                    val defineValue = cursor.getString(cursor.getColumnIndex("DefineValue"))
                    defines.add(StringPair(defineName, defineValue))
                }
            } finally {
                cursor.close()
            }
        }
        defines
     }
     5 -> {
        val masterDao = SightMasterDao(database)
        val cursor = database.query("SightBridgeItem", null, null, null, null, null, null)
        val items = ArrayList<CategoryIconInfo>()
        try {
            while (cursor.moveToNext()) {
                cursor.getInt(cursor.getColumnIndex("Key"))
                val tag = cursor.getString(cursor.getColumnIndex("Tag"))
                // The name column is picked per language, so a row yields the name in the current
                // language.
                val name = cursor.getString(cursor.getColumnIndex("Name_" + masterDao.language))
                val categoryIcon = cursor.getString(cursor.getColumnIndex("CategoryIcon"))
                items.add(CategoryIconInfo(tag, name, categoryIcon))
            }
        } finally {
            cursor.close()
        }
        items
     }
     6 -> {
        val categoryDao = SightMasterDao(database)
        val categories = ArrayList<QueryParams>()
        val language = categoryDao.language
        // Kind 0 and categories whose SightFilterMask is 1 are excluded. Rows come ordered by
        // kind, then priority, so categories of one kind stay adjacent.
        val cursor: Cursor = database.rawQuery("SELECT t1.Key as ItemCategoryKey, t1.Name_" + language
                + " as ItemCategoryName, t1.Priority as ItemCategoryPriority, t1.SightFontIcon as ItemCategoryIcon, t2.Key as ItemKindKey, t2.Name_"
                + language
                + " as ItemKindName, t2.SightFontIcon as ItemKindIcon FROM ItemUICategory t1 INNER JOIN ItemUIKind t2 ON t2.Key = t1.Kind WHERE t2.Key != 0 AND t1.SightFilterMask != 1 ORDER BY t1.Kind ASC, t1.Priority ASC",
                null)
        try {
            while (cursor.moveToNext()) {
                val categoryKey = cursor.getInt(cursor.getColumnIndex("ItemCategoryKey"))
                val kindKey = cursor.getInt(cursor.getColumnIndex("ItemKindKey"))
                val kindName = cursor.getString(cursor.getColumnIndex("ItemKindName"))
                val kindIcon = cursor.getString(cursor.getColumnIndex("ItemKindIcon"))
                // A new ItemKind is built for every row, so categories sharing a kind hold
                // separate but equal-valued kind objects.
                val kind = TaggedId(kindName, kindKey, kindIcon)
                val categoryName = cursor.getString(cursor.getColumnIndex("ItemCategoryName"))
                val categoryPriority = cursor.getInt(cursor.getColumnIndex("ItemCategoryPriority"))
                val categoryIcon = cursor.getString(cursor.getColumnIndex("ItemCategoryIcon"))
                categories.add(QueryParams(categoryKey, kind, categoryName, categoryPriority, categoryIcon))
            }
        } finally {
            cursor.close()
        }
        categories
     }
     7 -> {
        // Rows with Value 0 are skipped. Each Key gathers all its category keys in cursor order.
        val cursor = database.query("ClassJobCategory", null, "Value != 0", null, null, null, null)
        val categoryMap = HashMap<Int, MutableList<Int>>()
        try {
            while (cursor.moveToNext()) {
                val key = cursor.getInt(cursor.getColumnIndex("Key"))
                val categoryKey = cursor.getInt(cursor.getColumnIndex("ClassJobCategory_key"))
                if (categoryMap[key] == null) {
                    categoryMap[key] = ArrayList()
                }
                categoryMap[key]!!.add(categoryKey)
            }
        } finally {
            cursor.close()
        }
        categoryMap
     }
     8 -> {
        val values = ContentValues()
        values.put("updated", 0)
        // The empty where clause updates every row. The result is true only when at least one row
        // existed.
        val updated = database.update("t_item_acquisition_date", values, "", arrayOf<String>()) > 0
        if (updated) {
            // The cache is created on first use, so later readers see the same instance.
            var cache = RetainerStorage.instance
            if (cache == null) {
                cache = RetainerStorage()
                RetainerStorage.instance = cache
            }
            val acquisitionDate = cache.dao
            // The cached date is reset only when one is already loaded. Otherwise it has no stale
            // value to correct.
            if (acquisitionDate != null) {
                acquisitionDate.updatedAt = 0L
                cache.dao = acquisitionDate
            }
        }
        updated
     }
    else -> {
        // All rows of t_item are deleted and the cached items are cleared, so memory matches the
        // empty table. This case always returns true.
        ItemListDao(database)
        database.delete("t_item", null, null)
        var cache = RetainerStorage.instance
        if (cache == null) {
            cache = RetainerStorage()
            RetainerStorage.instance = cache
        }
        cache.itemsByCharacter.clear()
        true
    }
  }

  override fun extract(context: Context?): String = FirebaseCommonRegistrar.c(context)

  override fun onValue(value: String?) {
      FirestoreClient.n(value)
  }

  @Suppress("UNCHECKED_CAST")
  override fun then(response: ConfigFetchHandler.FetchResponse?): Task<Void> =
      FirebaseRemoteConfig.a(response) as Task<Void>
}
