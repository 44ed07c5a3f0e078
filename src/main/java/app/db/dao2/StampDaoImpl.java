/*
 * Reads and writes ChatStamp rows in t_firestorechat_stamps through a RoomDatabase. It offers a
 * ranked read of the top rows by stamp_count, a single-key lookup, a bulk upsert and a count
 * update. The insert adapter and the update statement are built once in the constructor and reused
 * on every call. Each method first asserts it is off the main thread, then works inside a
 * transaction that is marked successful only after the work completes, so an exception rolls it
 * back.
 */
package app.db.dao2;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.dto.ChatStamp;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class StampDaoImpl implements IndexedEntryDao {
    public final RoomDatabase database;
    /**
     * Upserts stamps with INSERT OR REPLACE; it is shared by all insertAll calls.
     */
    public final StampInsertOrReplaceAdapter insertAdapter;
    /**
     * Pooled UPDATE statement that updateIndex acquires and releases around each call.
     */
    public final StampUpdateCountQuery updateCountQuery;

    public StampDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new StampInsertOrReplaceAdapter(roomDatabase);
        this.updateCountQuery = new StampUpdateCountQuery(roomDatabase);
    }

    @Override
    public final ArrayList<ChatStamp> getByIndex(int limit) {
        // Highest stamp_count comes first, and ties go to the lower display_order. For example,
        // rows (count 5, order 2), (count 5, order 1) and (count 3, order 0) come back as order 1,
        // order 2, then the count-3 row. In SQLite a negative limit means no upper bound.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM t_firestorechat_stamps ORDER BY stamp_count DESC, display_order ASC LIMIT ?", 1);
        query.bindLong(1, (long) limit);
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        // The read runs inside a transaction so all rows come from one consistent view of the
        // table.
        db.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(db, query, false, null);
            try {
                // Column indexes are resolved by name once, before the loop. A missing column
                // throws IllegalArgumentException.
                int keyColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                int displayOrderColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_order");
                int stampCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stamp_count");
                // Presized to the cursor's row count, which is at most limit. An empty table
                // yields an empty list, not null.
                ArrayList<ChatStamp> stamps = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    ChatStamp chatStamp = new ChatStamp();
                    chatStamp.setKey(cursor.getInt(keyColumnIndex));
                    chatStamp.setDisplayOrder(cursor.getInt(displayOrderColumnIndex));
                    chatStamp.setCount(cursor.getInt(stampCountColumnIndex));
                    stamps.add(chatStamp);
                }
                db.setTransactionSuccessful();
                return stamps;
            } finally {
                // The cursor is closed and the pooled query released on every exit, exceptions
                // included, before the outer finally ends the transaction.
                cursor.close();
                query.release();
            }
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void insertAll(List<ChatStamp> list) {
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            this.insertAdapter.insert(list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void updateIndex(int key, int count) {
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        SharedSQLiteStatement sharedStatement = this.updateCountQuery;
        SupportSQLiteStatement statement = sharedStatement.acquire();
        // Binding order follows the SQL: the new count is parameter 1 and the key is parameter 2.
        statement.bindLong(1, (long) count);
        statement.bindLong(2, (long) key);
        db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The statement is released only after the transaction ends, even on failure, so the
            // next caller can reuse the pooled statement.
            sharedStatement.release(statement);
        }
    }

    @Override
    public final ChatStamp getEntry(int key) {
        ChatStamp stamp;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM t_firestorechat_stamps WHERE `key` = ? LIMIT 1", 1);
        query.bindLong(1, (long) key);
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(db, query, false, null);
            try {
                int keyColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                int displayOrderColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_order");
                int stampCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stamp_count");
                if (cursor.moveToFirst()) {
                    ChatStamp found = new ChatStamp();
                    found.setKey(cursor.getInt(keyColumnIndex));
                    found.setDisplayOrder(cursor.getInt(displayOrderColumnIndex));
                    found.setCount(cursor.getInt(stampCountColumnIndex));
                    stamp = found;
                } else {
                    stamp = null;
                }
                db.setTransactionSuccessful();
            } catch (Throwable th) {
                cursor.close();
                query.release();
                throw th;
            }
            cursor.close();
            query.release();
            return stamp;
        } finally {
            db.endTransaction();
        }
    }
}
