package app.callback

import android.content.Context
import android.content.Intent
import android.database.Cursor
import app.chat.serial.DatabaseCallback
import app.chat.stamp.NameAndVersion
import app.db.dao.ItemRepository
import app.db.dao.QueryDao
import app.db.define.DownloadIntDefineDao
import app.model2.IdValue
import app.model2.ProviderKey
import app.store.EventStore
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.SatisfactionWidgetConfigureActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.ScripWidgetConfigureActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.VentureRequestConfirmActivity
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import net.sqlcipher.database.SQLiteDatabase
import util001.framework.init.ResourceKeys

/**
 * Shared callback implementation; [kind] selects which behaviour each method runs.
 */
class DbCallbacks(val kind: Int) : QueryParams.Listener, DatabaseCallback, TabLayoutMediator.TabConfigurationStrategy, OnFailureListener, SightBaseActivity.IntentResultCallback, EventStore.Producer, TextInputLayout.e_2, LibraryVersionComponent.VersionExtractor<Any?>, Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?> {
    override fun dispatch(handler: QueryParams.Handler<*>, params: QueryParams<*>) {
        handler.handle(params)
    }

    /**
     * Each branch reads a whole table into one list type: NameAndVersion for kind 1, ProviderKey
     * for kind 2, IdValue for any other kind.
     */
    override fun loadFromDatabase(database: SQLiteDatabase): Any {
        when (kind) {
            1 -> {
                DownloadIntDefineDao(database)
                val cursor = database.query("SightDownloadIntDefine", null, null, null, null, null, null)
                val result = ArrayList<NameAndVersion>()
                try {
                    while (cursor.moveToNext()) {
                        val key = cursor.getInt(cursor.getColumnIndex("Key"))
                        val name = cursor.getString(cursor.getColumnIndex("DefineName"))
                        val value = cursor.getInt(cursor.getColumnIndex("DefineValue"))
                        result.add(NameAndVersion(name, value))
                    }
                } finally {
                    // Closing in finally releases the cursor even when a column read throws
                    // partway through.
                    cursor.close()
                }
                return result
            }
            2 -> {
                ItemRepository(database)
                // The query drops rows whose SightTextTag is null or empty, so every ProviderKey
                // gets a non-empty tag.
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
                        // The column name depends on the language, e.g. languageId 2 reads column
                        // "Name_2".
                        val name = cursor.getString(cursor.getColumnIndex("Name_" + dao.languageId))
                        val imageName = cursor.getString(cursor.getColumnIndex("SightTownImage"))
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
     * Only kinds other than 6 pass the exception to Crashlytics.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            6 -> ScheduleListActivity.DEFAULT_FLAG7
            else -> FirebaseCrashlytics.a(e)
        }
    }

    override fun onIntent(intent: Intent) {
        val flag = VentureRequestConfirmActivity.REQUEST_FLAG_UNUSED
        intent.getStringExtra(ResourceKeys.EXTRA_KEY)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            4 -> HomeActivity.DEFAULT_FLAG
            5 -> SatisfactionWidgetConfigureActivity.DEFAULT_INDEX
            else -> ScripWidgetConfigureActivity.DEFAULT_VALUE
        }
    }

    /**
     * The context must be a Context; a null or other value fails the cast before either lookup
     * runs.
     */
    override fun extract(context: Any?): String {
        return when (kind) {
            13 -> FirebaseCommonRegistrar.b(context as Context)
            else -> FirebaseCommonRegistrar.a(context as Context)
        }
    }

    /**
     * Kinds 16 and 17 pick their own continuation; any other kind goes to FcmBroadcastProcessor.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            16 -> FirebaseAppCheckTokenProvider.a(task)
            17 -> FirestoreClient.a(task)
            else -> FcmBroadcastProcessor.d(task)
        }
    }

    /**
     * Kind 10 always throws, keeping the input throwable as the cause.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            10 -> {
                val error = input as Throwable
                val config = EventStore.DEFAULT_CONFIG
                throw SynchronizationException("Timed out while trying to open db.", error)
            }
            else -> {
                // The cursor is read to its end but never closed here.
                val cursor = input as Cursor
                val config = EventStore.DEFAULT_CONFIG
                // Concatenates the blobs of all rows into one array
                val chunks = ArrayList<ByteArray>()
                // The first pass only sums sizes so the result is allocated once, e.g. blobs of 3
                // and 5 bytes give an 8-byte array; an empty cursor gives a zero-length array.
                var i = 0
                while (cursor.moveToNext()) {
                    // Only column 0 is read, so the query must return the blob as its first
                    // column.
                    val blob = cursor.getBlob(0)
                    chunks.add(blob)
                    i += blob.size
                }
                val result = ByteArray(i)
                val iterator = chunks.iterator()
                // The second pass reuses i as the write offset, so the 5-byte chunk above starts
                // at offset 3.
                i = 0
                while (iterator.hasNext()) {
                    val chunk = iterator.next()
                    System.arraycopy(chunk, 0, result, i, chunk.size)
                    i += chunk.size
                }
                result
            }
        }
    }

    /**
     * Kind 19 expects a ConfigContainer and any other kind a FetchResponse; a mismatched input
     * throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun then(result: Any?): Task<Any?> {
        return when (kind) {
            19 -> FirebaseRemoteConfig.e(result as ConfigContainer)
            else -> FirebaseRemoteConfig.c(result as ConfigFetchHandler.FetchResponse)
        } as Task<Any?>
    }
}
