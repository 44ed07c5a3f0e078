package app.db.dao2;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import cursorutil.CursorColumns;
import dbutil.QueryRunner;
import app.dto.ChatStamp;
import persistence.BaseDatabase;
import persistence.PooledQuery;
import persistence.SharedStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stamp table access. Every method refuses the main thread and runs inside a transaction that is
 * always ended in finally.
 */
public final class StampDaoImpl implements IndexedEntryDao {
    public final BaseDatabase database;
    public final StampInsertOrReplaceAdapter insertAdapter;
    public final StampUpdateCountQuery updateCountQuery;

    public StampDaoImpl(BaseDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new StampInsertOrReplaceAdapter(roomDatabase);
        this.updateCountQuery = new StampUpdateCountQuery(roomDatabase);
    }

    @Override
    public final ArrayList<ChatStamp> getByIndex(int limit) {
        // Returns the most used stamps first, with display_order breaking ties so equal counts
        // keep a stable order. SQLite treats a negative limit as no limit.
        PooledQuery query = PooledQuery.acquire(1, "SELECT * FROM t_firestorechat_stamps ORDER BY stamp_count DESC, display_order ASC LIMIT ?");
        query.bindLong(1, (long) limit);
        BaseDatabase db = this.database;
        db.assertNotOnMainThread();
        db.beginTransaction();
        try {
            Cursor cursor = QueryRunner.query(db, query, false);
            try {
                // Columns are looked up by name once, so the column order of SELECT * does not
                // matter.
                int keyColumnIndex = CursorColumns.indexOf("key", cursor);
                int displayOrderColumnIndex = CursorColumns.indexOf("display_order", cursor);
                int stampCountColumnIndex = CursorColumns.indexOf("stamp_count", cursor);
                // The list is sized from the row count so it does not regrow while rows are
                // copied.
                ArrayList<ChatStamp> stamps = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    ChatStamp chatStamp = new ChatStamp();
                    chatStamp.key = cursor.getInt(keyColumnIndex);
                    chatStamp.displayOrder = cursor.getInt(displayOrderColumnIndex);
                    chatStamp.count = cursor.getInt(stampCountColumnIndex);
                    stamps.add(chatStamp);
                }
                // Success is marked only after every row is mapped; if mapping throws, the
                // transaction ends unmarked.
                db.setTransactionSuccessful();
                return stamps;
            } finally {
                // The cursor and the pooled query are released even when mapping throws.
                cursor.close();
                query.release();
            }
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void insertAll(List<ChatStamp> list) {
        BaseDatabase db = this.database;
        db.assertNotOnMainThread();
        db.beginTransaction();
        try {
            this.insertAdapter.insert(list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The count goes to placeholder 1 and the key to 2, matching "SET stamp_count = ? WHERE key =
     * ?". An unknown key updates zero rows without error.
     */
    @Override
    public final void updateIndex(int key, int count) {
        BaseDatabase db = this.database;
        db.assertNotOnMainThread();
        SharedStatement sharedStatement = this.updateCountQuery;
        SupportSQLiteStatement statement = sharedStatement.acquire();
        statement.bindLong(1, (long) count);
        statement.bindLong(2, (long) key);
        db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The shared statement is handed back only after the transaction ends, on both success
            // and failure.
            sharedStatement.release(statement);
        }
    }

    /**
     * Returns null when no row has this key.
     */
    @Override
    public final ChatStamp getEntry(int key) {
        ChatStamp stamp;
        PooledQuery query = PooledQuery.acquire(1, "SELECT * FROM t_firestorechat_stamps WHERE `key` = ? LIMIT 1");
        query.bindLong(1, (long) key);
        BaseDatabase db = this.database;
        db.assertNotOnMainThread();
        db.beginTransaction();
        try {
            Cursor cursor = QueryRunner.query(db, query, false);
            try {
                int keyColumnIndex = CursorColumns.indexOf("key", cursor);
                int displayOrderColumnIndex = CursorColumns.indexOf("display_order", cursor);
                int stampCountColumnIndex = CursorColumns.indexOf("stamp_count", cursor);
                if (cursor.moveToFirst()) {
                    ChatStamp found = new ChatStamp();
                    found.key = cursor.getInt(keyColumnIndex);
                    found.displayOrder = cursor.getInt(displayOrderColumnIndex);
                    found.count = cursor.getInt(stampCountColumnIndex);
                    stamp = found;
                } else {
                    stamp = null;
                }
                db.setTransactionSuccessful();
            } catch (Throwable th) {
                // Releases the cursor and the query on the failure path before rethrowing,
                // mirroring the success path below.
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
