/*
 * Loads reference tables from an SQLCipher database and handles failure callbacks, all through one
 * class whose constructor argument `kind` picks the branch each method runs. A database runner
 * calls `execute`, which passes straight to `loadFromDatabase`. That method reads one table row by
 * row into a fresh list and always closes the cursor. `kind` 1 reads define rows, 2 reads tagged
 * search kinds, and any other value reads towns. `kind` is fixed when the object is built, and the
 * class holds no other state.
 */
package app.callback

import android.content.Context
import android.content.Intent
import android.database.Cursor
import app.chat.serial.DatabaseCallback
import app.chat.stamp.NameAndVersion
import app.db.dao.ItemRepository
import app.db.dao.QueryDao
import com.quanefen.sight.db.dao.app.SightMasterDao
import app.model2.IdValue
import app.model2.ProviderKey
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.SatisfactionWidgetConfigureActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.ScripWidgetConfigureActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.VentureRequestConfirmActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import net.sqlcipher.database.SQLiteDatabase
import util001.framework.init.ResourceKeys

/**
 * Shared callback implementation; [kind] selects which behaviour each method runs.
 */
class DbCallbacks(val kind: Int) : DatabaseCallback<Any>, TabLayoutMediator.TabConfigurationStrategy, OnFailureListener, SightBaseActivity.IntentResultCallback {
    /**
     * The result is typed `Any` because each branch returns a different `ArrayList` element type,
     * so callers must know which `kind` they built to cast it.
     */
    override fun execute(db: SQLiteDatabase): Any = loadFromDatabase(db)

    fun loadFromDatabase(database: SQLiteDatabase): Any {
        when (kind) {
            1 -> {
                SightMasterDao(SightMasterDao.TYPE_DEFAULT, database)
                // The null selection and projection return every column of every row, and without
                // an ordering the list follows SQLite's row order.
                val cursor = database.query("SightDownloadIntDefine", null, null, null, null, null, null)
                val result = ArrayList<NameAndVersion>()
                try {
                    while (cursor.moveToNext()) {
                        val key = cursor.getInt(cursor.getColumnIndex("Key"))
                        val name = cursor.getString(cursor.getColumnIndex("DefineName"))
                        val value = cursor.getInt(cursor.getColumnIndex("DefineValue"))
                        // Each row becomes a `NameAndVersion` of its `DefineName` and
                        // `DefineValue`, so a row named "A" with value 3 yields
                        // `NameAndVersion("A", 3)`.
                        result.add(NameAndVersion(name, value))
                    }
                } finally {
                    // Closing in `finally` releases the cursor even when a column read throws
                    // midway through the loop.
                    cursor.close()
                }
                return result
            }
            2 -> {
                ItemRepository(database)
                // The selection drops rows whose tag is NULL or an empty string, so every
                // `ProviderKey` returned carries a non-empty tag.
                val cursor = database.query("SightItemSearchKind", null, "SightTextTag IS NOT NULL AND SightTextTag != ''", null, null, null, null)
                val result = ArrayList<ProviderKey>()
                try {
                    while (cursor.moveToNext()) {
                        val key = cursor.getInt(cursor.getColumnIndex("Key"))
                        val tag = cursor.getString(cursor.getColumnIndex("SightTextTag"))
                        val topColor = cursor.getString(cursor.getColumnIndex("BgTopColor"))
                        val bottomColor = cursor.getString(cursor.getColumnIndex("BgBottomColor"))
                        result.add(ProviderKey(key, tag, topColor, bottomColor))
                    }
                } finally {
                    cursor.close()
                }
                return result
            }
            else -> {
                val dao = QueryDao(database)
                val cursor = database.query("Town", null, null, null, null, null, null)
                val result = ArrayList<IdValue>()
                try {
                    while (cursor.moveToNext()) {
                        val key = cursor.getInt(cursor.getColumnIndex("Key"))
                        val name = cursor.getString(cursor.getColumnIndex("Name_" + dao.sqlQuery))
                        val imageName = cursor.getString(cursor.getColumnIndex("SightTownImage"))
                        // Each town becomes its integer key paired with its `SightTownImage`
                        // string.
                        result.add(IdValue(key, imageName))
                    }
                } finally {
                    cursor.close()
                }
                return result
            }
        }
    }

    /**
     * With `kind` 6 nothing is recorded, and for every other value the exception is sent to
     * Firebase Crashlytics.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            6 -> ScheduleListActivity.DEFAULT_FLAG7
            else -> FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onResult(intent: Intent) {
        val flag = VentureRequestConfirmActivity.REQUEST_FLAG_UNUSED
        intent.getStringExtra(ResourceKeys.EXTRA_KEY)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            4 -> HomeActivity.HOME_FLAG
            5 -> SatisfactionWidgetConfigureActivity.DEFAULT_INDEX
            else -> ScripWidgetConfigureActivity.DEFAULT_VALUE
        }
    }
}
