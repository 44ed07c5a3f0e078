/*
 * Runs one of several database jobs chosen by the constructor's kind and returns that job's result
 * as Any?. Four kinds read tables into lists or a map, one resets an update flag, and any other
 * kind deletes stored items. The jobs that change data also update the shared RetainerStorage
 * instance, creating it first if none exists. The activity-result and tab-configuration callbacks
 * do nothing, so only execute carries behaviour.
 */
package app.sight.callback

import android.content.ContentValues
import android.database.Cursor

import androidx.activity.result.ActivityResultCallback
import app.memory.RetainerStorage
import com.quanefen.sight.db.dao.app.ItemListDao
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.chat.serial.DatabaseCallback
import app.chat.stamp.StringPair
import app.model2.CategoryIconInfo
import app.model2.ItemCategoryInfo
import app.model2.TaggedId
import com.quanefen.sight.db.dao.app.SightMasterDao
import util.DBUtil

// Shared callback whose `kind` selects what each implemented interface method does.
class QueryHandler(@JvmField val kind: Int) : DatabaseCallback<Any?>,
    ActivityResultCallback<Any?>, TabLayoutMediator.TabConfigurationStrategy {

  // The result is not used.
  override fun onActivityResult(result: Any?) {
  }

  // Tabs need no configuration here.
  override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
  }

  /**
   * Kinds 4 to 8 pick a branch. Any other value, including 0 or a negative number, falls through
   * to the delete branch. Every branch that opens a cursor closes it in finally, so a failed
   * column read still releases it.
   */
  override fun execute(database: net.sqlcipher.database.SQLiteDatabase): Any? = when (kind) {
     4 -> {
        SightMasterDao(database)
        val defines = ArrayList<StringPair>()
        // If the table is missing, the query is skipped and an empty list is returned instead of
        // failing.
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
                // The name column depends on the DAO's language. For language X this reads column
                // Name_X.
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
        val categories = ArrayList<ItemCategoryInfo>()
        val language = categoryDao.language
        // The language is spliced into both Name_ column names. Categories are joined to their
        // kind, rows with kind key 0 or filter mask 1 are dropped, and ordering by Kind then
        // Priority returns the list grouped by kind.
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
                // This local kind shadows the class property only inside the loop.
                val kind = TaggedId(kindName, kindKey, kindIcon)
                val categoryName = cursor.getString(cursor.getColumnIndex("ItemCategoryName"))
                val categoryPriority = cursor.getInt(cursor.getColumnIndex("ItemCategoryPriority"))
                val categoryIcon = cursor.getString(cursor.getColumnIndex("ItemCategoryIcon"))
                categories.add(ItemCategoryInfo(categoryKey, kind, categoryName, categoryPriority, categoryIcon))
            }
        } finally {
            cursor.close()
        }
        categories
     }
     7 -> {
        // Only rows whose Value is nonzero are read.
        val cursor = database.query("ClassJobCategory", null, "Value != 0", null, null, null, null)
        val categoryMap = HashMap<Int, MutableList<Int>>()
        try {
            while (cursor.moveToNext()) {
                val key = cursor.getInt(cursor.getColumnIndex("Key"))
                val categoryKey = cursor.getInt(cursor.getColumnIndex("ClassJobCategory_key"))
                // Rows are grouped by Key. For example, rows (1,10), (1,12) and (2,10) give
                // {1=[10,12], 2=[10]}.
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
        // The result is true only when the update reports at least one changed row. The cached
        // timestamp is reset only in that case.
        val updated = database.update("t_item_acquisition_date", values, "", arrayOf<String>()) > 0
        if (updated) {
            // The shared storage is created and published on first use, so later callers see the
            // same instance.
            var cache = RetainerStorage.instance
            if (cache == null) {
                cache = RetainerStorage()
                RetainerStorage.instance = cache
            }
            val acquisitionDate = cache.dao
            // With no cached dao, nothing is reset, but the branch still returns the update
            // result.
            if (acquisitionDate != null) {
                acquisitionDate.updatedAt = 0L
                // The changed object is assigned back to dao.
                cache.dao = acquisitionDate
            }
        }
        updated
     }
    else -> {
        ItemListDao(database)
        // The null where clause deletes every t_item row. The in-memory itemsByCharacter map is
        // then cleared so it no longer holds the removed items.
        database.delete("t_item", null, null)
        var cache = RetainerStorage.instance
        if (cache == null) {
            cache = RetainerStorage()
            RetainerStorage.instance = cache
        }
        cache.itemsByCharacter.clear()
        // True is returned whether or not any rows existed.
        true
    }
  }
}
