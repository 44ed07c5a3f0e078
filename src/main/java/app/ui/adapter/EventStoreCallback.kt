package app.ui.adapter

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.view.MenuItem

import app.chat.data.ChatRoomEntry
import app.ui2.ChatRoomMenu
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements three callbacks. Each reads target, secondary and tertiary as different types, so an
 * instance works only for the callback it was built for; any other one throws ClassCastException.
 */
class EventStoreCallback(
    val target: Any?,
    val secondary: Any?,
    val tertiary: Any?
) : y7.o_2.a_2<Long>, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, Continuation<Any?, Any?> {

    // Stores an event with its payload and metadata; returns the new row id, or -1 when the store is full
    override fun apply(input: Any?): Long {
        val eventStore = target as y7.o_2
        val event = secondary as r7.h_2
        val context = tertiary as r7.m_2
        val db = input as SQLiteDatabase

        val maxStorageSizeInBytes = y7.o_2.f
        val pragmaPageCount = eventStore.g().compileStatement("PRAGMA page_count").simpleQueryForLong()
        val pragmaPageSize = eventStore.g().compileStatement("PRAGMA page_size").simpleQueryForLong()
        // Database size in bytes, for example 1,000 pages × 4,096 bytes = 4,096,000.
        val currentPageCount = pragmaPageCount * pragmaPageSize

        val config = eventStore.d
        val maxDbSize = config.e()

        // At or over the limit nothing is written. One drop is recorded as CACHE_FULL for the
        // event's transport name, and -1 is returned.
        if (currentPageCount >= maxDbSize) {
            eventStore.f(
                1L,
                u7.c_2.a_2.CACHE_FULL,
                event.k()
            )
            return -1L
        }

        // Reuses an existing context row. A new row starts with next_request_ms 0, and extras are
        // Base64 with default flags.
        var contextId: Long? = y7.o_2.h(db, context)
        if (contextId == null) {
            val contentValues = ContentValues()
            contentValues.put("backend_name", context.b())
            contentValues.put("priority", b8.a_2.a(context.d()))
            contentValues.put("next_request_ms", 0)

            if (context.c() != null) {
                contentValues.put("extras", Base64.encodeToString(context.c(), 0))
            }

            contextId = db.insert(
                "transport_contexts",
                null,
                contentValues
            )
        }

        val maxRow = config.d()
        val bytes = event.d().b

        // Payloads that fit in one row are stored inline, others go to event_payloads
        val isInline = bytes.size <= maxRow

        val contentValues2 = ContentValues()
        contentValues2.put("context_id", contextId)
        contentValues2.put("transport_name", event.k())
        contentValues2.put("timestamp_ms", event.e())
        contentValues2.put("uptime_ms", event.l())
        contentValues2.put("payload_encoding", event.d().a.a)
        contentValues2.put("code", event.c())
        contentValues2.put("num_attempts", 0)
        contentValues2.put("inline", isInline)
        // Non-inline rows keep an empty payload, and their bytes go to event_payloads.
        contentValues2.put("payload", if (isInline) bytes else ByteArray(0))
        contentValues2.put("product_id", event.i())
        contentValues2.put("pseudonymous_id", event.j())
        contentValues2.put("experiment_ids_clear_blob", event.f())
        contentValues2.put("experiment_ids_encrypted_blob", event.g())

        // Inserted first, because the payload chunks and metadata rows store its id.
        val insertedEventId = db.insert("events", null, contentValues2)

        if (!isInline) {
            // The number of rows is ceil(payload.size / max_row_size)
            val numberOfRows = Math.ceil(bytes.size.toDouble() / maxRow.toDouble()).toInt()
            // For example, 2,500 bytes with a 1,000-byte max row gives 3 chunks: 0–1000, 1000–2000
            // and 2000–2500. sequence_num starts at 1.
            for (i in 1..numberOfRows) {
                val startIndex = (i - 1) * maxRow
                val endIndex = Math.min(i * maxRow, bytes.size)
                val chunk = bytes.copyOfRange(startIndex, endIndex)

                val cv = ContentValues()
                cv.put("event_id", insertedEventId)
                cv.put("sequence_num", i)
                cv.put("bytes", chunk)
                db.insert("event_payloads", null, cv)
            }
        }

        val attributesMap = Collections.unmodifiableMap(event.b())
        val attributeEntrySet = attributesMap.entries
        val iterator = attributeEntrySet.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val cv = ContentValues()
            cv.put("event_id", insertedEventId)
            // Keys and values are cast to String, and any other type throws.
            cv.put("name", entry.key as String)
            cv.put("value", entry.value as String)
            db.insert("event_metadata", null, cv)
        }

        return insertedEventId
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val adapter = target as ChatRoomListAdapter
        val entry = secondary as ChatRoomEntry
        val isMuted = tertiary as ChatRoomMenu

        // item must be non-null. Returning true marks the click as handled.
        adapter.handleMenuAction(item!!, entry, isMuted)
        return true
    }

    override fun then(task: Task<Any?>): Any? {
        val tcs = target as TaskCompletionSource<Any?>
        val receivedAt = secondary as AtomicBoolean
        val timeoutSource = tertiary as CancellationTokenSource
        return CrashlyticsTasks.a(tcs, receivedAt, timeoutSource, task)
    }
}
