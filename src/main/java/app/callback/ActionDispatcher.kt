/*
 * Defines one callback object that implements four unrelated interfaces and reads its three
 * constructor arguments as different types depending on which callback runs. As a database
 * callback it saves an item into "bag" or "crystal" storage and then reloads that storage into the
 * shared cache. As a menu listener it forwards the click to a chat room list adapter. As task
 * callbacks it passes the stored arguments and the task result to static methods on Firebase
 * Remote Config classes.
 */
package app.callback

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.dto.response.VentureResultItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import java.util.Collections
import app.chat.data.ChatRoomEntry
import app.ui.adapter.ChatRoomListAdapter
import app.ui2.ChatRoomMenu
import app.memory.RetainerStorage
import app.chat.serial.DatabaseCallback

/**
 * Needed because execute casts extra to the generic List<Any?>, which cannot be checked at
 * runtime.
 */
@Suppress("UNCHECKED_CAST")
class ActionDispatcher(
    val kind: Int, // 用于区分不同类型的 Action
    val target: Any?,
    val payload: Any?,
    val extra: Any?
) : DatabaseCallback<Any?>, PopupMenu.OnMenuItemClickListener,
    Continuation<Any?, Any?>, OnSuccessListener<Any?> {

    /**
     * Requires target to be a VentureResultItem, payload a storage name and extra a list of item
     * ids already stored; any other types throw ClassCastException.
     */
    override fun execute(database: net.sqlcipher.database.SQLiteDatabase): Any? {
        val item = target as VentureResultItem
        val storage = payload as String
        val itemIdList = extra as List<Any?>
        val dao = ItemListDao(database)
        // For "bag" this decides between updating an existing row and inserting a new one.
        val contains = itemIdList.contains(item.itemId)
        val saved: Boolean = when (storage) {
            "bag" -> if (contains) {
                val update = database.update(
                    "t_item", dao.itemValues(item, false), "itemId = ?",
                    arrayOf(item.itemId)
                )
                // True when at least one row with this itemId changed.
                update > 0
            } else {
                val insert = database.insert("t_item", null, dao.itemValues(item, true))
                // SQLiteDatabase.insert returns -1 on failure, so any other row id counts as
                // saved.
                insert != -1L
            }
            "crystal" -> {
                // Crystal rows are matched by character, storage type and catalog id, not by
                // itemId.
                val cursor = database.query(
                    "t_item", null,
                    "characterId = ? AND storageType = ? AND catalogId = ?",
                    arrayOf(SightApplication.instance.currentCharacterId(), "crystal", item.catalogId.toString()),
                    null, null, null
                )
                // The finally block closes the cursor even if reading the row throws.
                val existing = try {
                    if (cursor.moveToFirst()) dao.baseItemFromCursor(cursor) else null
                } finally {
                    cursor.close()
                }
                // A crystal item with no existing row is not inserted, so the result is false.
                if (existing == null) {
                    false
                } else {
                    val values = ContentValues()
                    values.put("itemId", item.itemId)
                    values.put("stack", item.stack)
                    val update = database.update(
                        "t_item", values,
                        "characterId = ? AND storageType = ? AND catalogId = ?",
                        arrayOf(SightApplication.instance.currentCharacterId(), "crystal", item.catalogId.toString())
                    )
                    // Exactly one row must change: if two rows share the catalog id, both are
                    // updated but update is 2 and saved is false.
                    update == 1
                }
            }
            else -> false
        }
        // The cache is reloaded only after a successful write.
        if (saved) {
            // Refresh the cached storage of the current character.
            val characterId = SightApplication.instance.currentCharacterId()
            if (storage == "bag") {
                // The !! throws if there is no current character.
                val map = dao.getItemsByStorageType(characterId!!)
                // Creates and publishes the shared cache on first use.
                var cache = RetainerStorage.instance
                if (cache == null) {
                    cache = RetainerStorage()
                    RetainerStorage.instance = cache
                }
                cache.putAllItems(characterId, map)
            } else if (storage == "crystal") {
                val list = dao.queryItems(characterId!!, "crystal")
                var cache = RetainerStorage.instance
                if (cache == null) {
                    cache = RetainerStorage()
                    RetainerStorage.instance = cache
                }
                cache.putItems(characterId, "crystal", list)
            }
        }
        return saved
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val listAdapter = target as ChatRoomListAdapter
        val chatRoomData = payload as ChatRoomEntry
        val chatRoomMenu = extra as ChatRoomMenu
        listAdapter.handleMenuAction(item, chatRoomData, chatRoomMenu)
        // Returning true marks the click as handled.
        return true
    }

    override fun onSuccess(result: Any?) {
        // The result is cast to ConfigContainer and passed together with the three stored values.
        RolloutsStateSubscriptionsHandler.c(
            target as RolloutsStateSubscriptionsHandler,
            payload as Task<*>,
            extra as RolloutsStateSubscriber,
            result as ConfigContainer
        )
    }

    override fun then(task: Task<Any?>): Any? {
        // The continuation's result is whatever b returns for the stored values plus the completed
        // task.
        return ConfigRealtimeHttpClient.b(
            target as ConfigRealtimeHttpClient,
            payload as Task<*>,
            extra as Task<*>,
            task
        )
    }
}
