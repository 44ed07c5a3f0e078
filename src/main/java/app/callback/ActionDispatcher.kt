package app.callback

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.view.MenuItem
import androidx.appcompat.widget.r0_2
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
import app.dispatch.DispatchRunnable
import signal.CancelSignal
import db.DatabaseAction

/**
 * One object serves several callback interfaces. What target, payload and extra hold depends on
 * which method is called, and kind only matters inside apply.
 */
@Suppress("UNCHECKED_CAST")
class ActionDispatcher(
    val kind: Int, // 用于区分不同类型的 Action
    val target: Any?,
    val payload: Any?,
    val extra: Any?
) : CancelSignal.OnCancelListener, DatabaseAction, r0_2.b_2, z7.a_2.a_3<Any?>, y7.o_2.a_2<Any?, Any?>,
    Continuation<Any?, Any?>, OnSuccessListener<Any?> {

    /**
     * Stores kind 0 with no cancel callback, so onCancel cancels params and then runs the
     * runnable.
     */
    constructor(params: QueryParams, runnable: DispatchRunnable) : this(0, null, runnable, params)

    // Runs the cancel callback if there is one, otherwise cancels and completes.
    override fun onCancel() {
        // When target is set, only that runnable runs. Params are not cancelled and payload is not
        // run.
        val onCancel = target as Runnable?
        val params = extra as QueryParams
        val onComplete = payload as Runnable
        if (onCancel != null) {
            onCancel.run()
            return
        }
        params.cancel()
        onComplete.run()
    }

    override fun apply(input: Any?): Any? {
        // Only 4 and 5 are matched. Every other kind, including the constructor's 0, takes the
        // metrics branch.
        return when (kind) {
            4 -> {
                val store = target as y7.o_2
                val statementSql = payload as String
                val querySql = extra as String
                val database = input as SQLiteDatabase
                // The statement runs before the query, so the rows read reflect its changes.
                database.compileStatement(statementSql).execute()
                y7.o_2.n(database.rawQuery(querySql, null), y7.l_2(store, 1))
                // Rows with 16 or more attempts are deleted only after the query above has read
                // them.
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                null
            }
            5 -> {
                val store = target as y7.o_2
                val events = payload as MutableList<Any?>
                val context = extra as r7.m_2
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    // A nonzero column 7 means the payload is held in column 5. Otherwise it is
                    // rebuilt from event_payloads in sequence_num order.
                    val inline = cursor.getInt(7) != 0
                    val builder = r7.b_2.a_2()
                    builder.f = HashMap()
                    builder.d(cursor.getString(1))
                    builder.d = cursor.getLong(2)
                    builder.e = cursor.getLong(3)
                    if (!inline) {
                        val encodingName = cursor.getString(4)
                        // A NULL encoding name falls back to y7.o_2.f.
                        val encoding = if (encodingName != null) o7.c_2(encodingName) else y7.o_2.f
                        // Payloads that are not inline are stored in chunks in event_payloads.
                        val bytes = y7.o_2.n(
                            store.g().query(
                                "event_payloads", arrayOf("bytes"), "event_id = ?",
                                arrayOf(id.toString()), null, null, "sequence_num"
                            ), CursorFunction(11)
                        ) as ByteArray
                        builder.c(r7.g_2(encoding, bytes))
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName != null) o7.c_2(encodingName) else y7.o_2.f
                        val blob = cursor.getBlob(5)
                        builder.c(r7.g_2(encoding, blob))
                    }
                    // NULL columns leave the matching builder field unset instead of writing a
                    // zero or an empty value.
                    if (!cursor.isNull(6)) {
                        builder.b = cursor.getInt(6)
                    }
                    if (!cursor.isNull(8)) {
                        builder.g = cursor.getInt(8)
                    }
                    if (!cursor.isNull(9)) {
                        builder.h = cursor.getString(9)
                    }
                    if (!cursor.isNull(10)) {
                        builder.i = cursor.getBlob(10)
                    }
                    if (!cursor.isNull(11)) {
                        builder.j = cursor.getBlob(11)
                    }
                    val event = builder.b()
                    // Events are appended to the caller's list, and this branch returns null.
                    events.add(y7.b_2(id, context, event))
                }
                null
            }
            else -> {
                val store = target as y7.o_2
                val droppedBySource = payload as MutableMap<String, MutableList<u7.c_2>>
                val metricsBuilder = extra as u7.a_2.a_3
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val logSource = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)
                    // Stored reason codes map onto the drop reasons in this order.
                    val reason = when (reasonCode) {
                        0 -> u7.c_2.a_2.REASON_UNKNOWN
                        1 -> u7.c_2.a_2.MESSAGE_TOO_OLD
                        2 -> u7.c_2.a_2.CACHE_FULL
                        3 -> u7.c_2.a_2.PAYLOAD_TOO_BIG
                        4 -> u7.c_2.a_2.MAX_RETRIES_REACHED
                        5 -> u7.c_2.a_2.INVALID_PAYLOD
                        6 -> u7.c_2.a_2.SERVER_ERROR
                        else -> {
                            v7.a_2.a(
                                "SQLiteEventStore",
                                "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                reasonCode
                            )
                            u7.c_2.a_2.REASON_UNKNOWN
                        }
                    }
                    val eventCount = cursor.getLong(2)
                    // Rows are grouped per log source, keeping their cursor order within each
                    // source.
                    if (!droppedBySource.containsKey(logSource)) {
                        droppedBySource[logSource] = ArrayList()
                    }
                    droppedBySource[logSource]!!.add(u7.c_2(eventCount, reason))
                }
                for (entry in droppedBySource.entries) {
                    // Each source's list is wrapped unmodifiable before it is handed to the
                    // metrics builder.
                    val sourceMetrics = u7.d_2(entry.key, Collections.unmodifiableList(entry.value))
                    metricsBuilder.b.add(sourceMetrics)
                }
                val now = store.b.a()
                val database = store.g()
                database.beginTransaction()
                // endTransaction in finally rolls the read back if the mapping throws before
                // setTransactionSuccessful.
                val timeWindow = try {
                    val window = y7.o_2.n(
                        database.rawQuery(
                            "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                            arrayOf<String>()
                        ), y7.n_2(now)
                    ) as u7.f_2
                    database.setTransactionSuccessful()
                    window
                } finally {
                    database.endTransaction()
                }
                metricsBuilder.a = timeWindow
                val pageCount = store.g().compileStatement("PRAGMA page_count").simpleQueryForLong()
                // For example, a page size of 4096 and 250 pages give 1,024,000 bytes.
                val sizeInBytes = store.g().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val maxSize = y7.e_2.a.b
                val storageMetrics = u7.e_2(sizeInBytes, maxSize)
                metricsBuilder.c = u7.b_2(storageMetrics)
                metricsBuilder.d = store.e.get()
                u7.a_2(metricsBuilder.a, Collections.unmodifiableList(metricsBuilder.b), metricsBuilder.c, metricsBuilder.d)
            }
        }
    }

    override fun perform(database: net.sqlcipher.database.SQLiteDatabase): Any? {
        val item = target as VentureResultItem
        val storage = payload as String
        val itemIdList = extra as List<Any?>
        val dao = ItemListDao(database)
        // For "bag", membership in itemIdList decides between an update and an insert.
        val contains = itemIdList.contains(item.itemId)
        val saved: Boolean = when (storage) {
            "bag" -> if (contains) {
                val update = database.update(
                    "t_item", dao.ventureItemValues(item, false), "itemId = ?",
                    arrayOf(item.itemId)
                )
                update != -1
            } else {
                val insert = database.insert("t_item", null, dao.ventureItemValues(item, true))
                // insert returns the new row id, or -1 on error.
                insert != -1L
            }
            "crystal" -> {
                val cursor = database.query(
                    "t_item", null,
                    "characterId = ? AND storageType = ? AND catalogId = ?",
                    arrayOf(SightApplication.currentCharacterId(), "crystal", item.catalogId.toString()),
                    null, null, null
                )
                // The cursor is closed even when readItem throws.
                val existing = try {
                    if (cursor.moveToFirst()) dao.readItem(cursor) else null
                } finally {
                    cursor.close()
                }
                // A crystal row is only updated, never created, so a missing row yields false.
                if (existing == null) {
                    false
                } else {
                    val values = ContentValues()
                    values.put("itemId", item.itemId)
                    values.put("stack", item.stack)
                    val update = database.update(
                        "t_item", values,
                        "characterId = ? AND storageType = ? AND catalogId = ?",
                        arrayOf(SightApplication.currentCharacterId(), "crystal", item.catalogId.toString())
                    )
                    // The save counts only when exactly one row changed.
                    update == 1
                }
            }
            else -> false
        }
        if (saved) {
            // Refresh the cached storage of the current character.
            val characterId = SightApplication.currentCharacterId()
            // characterId!! throws if there is no current character. The shared cache is created
            // on first use.
            if (storage == "bag") {
                val map = dao.getBagItems(characterId!!)
                var cache = RetainerStorage.instance
                if (cache == null) {
                    cache = RetainerStorage()
                    RetainerStorage.instance = cache
                }
                cache.setBagItems(characterId, map)
            } else if (storage == "crystal") {
                val list = dao.getStorageItems(characterId!!, "crystal")
                var cache = RetainerStorage.instance
                if (cache == null) {
                    cache = RetainerStorage()
                    RetainerStorage.instance = cache
                }
                cache.setStorageItems(characterId, "crystal", list)
            }
        }
        return saved
    }

    override fun execute(): Any? {
        val scheduler = target as w7.a_2
        val context = payload as r7.m_2
        val event = extra as r7.h_2
        scheduler.d.E(context, event)
        scheduler.a.a(context, 1)
        return null
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val listAdapter = target as ChatRoomListAdapter
        val chatRoomData = payload as ChatRoomEntry
        val chatRoomMenu = extra as ChatRoomMenu
        listAdapter.onChatRoomMenuItemClick(item, chatRoomData, chatRoomMenu)
        // Returning true marks the click as handled.
        return true
    }

    override fun onSuccess(result: Any?) {
        RolloutsStateSubscriptionsHandler.c(
            target as RolloutsStateSubscriptionsHandler,
            payload as Task<*>,
            extra as RolloutsStateSubscriber,
            result as ConfigContainer
        )
    }

    override fun then(task: Task<Any?>): Any? {
        return ConfigRealtimeHttpClient.b(
            target as ConfigRealtimeHttpClient,
            payload as Task<*>,
            extra as Task<*>,
            task
        )
    }
}
