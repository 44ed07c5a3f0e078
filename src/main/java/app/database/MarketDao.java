/*
 * Reads and rewrites market data in the encrypted app.db database: favourite items, a list of
 * check times, search history by type, a single favourite by catalog id, and listing-expiry rows.
 * Each public method wraps its work in a DatabaseCallback, gets the shared helper, returns null or
 * nothing when no helper exists, opens the database with the helper's password and NORMAL locking
 * mode, runs the callback, marks the transaction successful and ends it in finally. The two
 * replace methods delete a whole table, then insert the new rows in multi-row batches sized to the
 * bind-argument limit.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;

import app.chat.serial.DatabaseCallback;
import app.chat.serial.SightDatabaseHelper;

import dao.BaseDao;

import app.model.FavoriteMarketItem;

import app.sqlcipher.ProtoUtil;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.AppDataDao;
import com.quanefen.sight.db.dao.app.MarketItemDao;
import com.quanefen.sight.db.dao.app.SearchHistoryDao;
import com.quanefen.sight.db.dao.app.SightMasterDao;

import dto.SearchHistoryDto;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public final class MarketDao {

    /**
     * Returns every favourite row through FavoriteItemReader: an empty list for an empty table,
     * null only when no database helper is available.
     */
    public static List<FavoriteMarketItem> loadFavoriteItems() {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseCallback<List<FavoriteMarketItem>> callback = new FavoriteItemReader();
        SightDatabaseHelper dbHelper = SightDatabaseHelper.getInstance(
                context, "app.db");
        if (dbHelper == null) {
            return null;
        }
        SQLiteDatabase db = ProtoUtil.openDatabase(dbHelper, dbHelper.password,
                "PRAGMA main.locking_mode = NORMAL");
        try {
            List<FavoriteMarketItem> result = callback.execute(db);
            // Reached only when the reader returns normally; if it throws, endTransaction runs
            // without the success mark and the exception reaches the caller.
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces all favourite rows with items and stores updateAt under the "favorite_market" key.
     * The delete, every batch insert and the time write all run before setTransactionSuccessful,
     * so a failure part-way leaves the transaction unmarked when it ends.
     */
    public static void replaceFavoriteItems(final List<FavoriteMarketItem> items, final Long updateAt) {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseCallback<Boolean> callback = new DatabaseCallback<Boolean>() {
            @Override
            public Boolean execute(SQLiteDatabase db) {
                MarketItemDao dao = new MarketItemDao(db);
                AppDataDao kvDao = new AppDataDao(0, db);
                // The table is cleared first, so a null or empty items list leaves it empty while
                // the update time below is still saved.
                db.delete("t_favorite_market_item", null, null);
                if (items != null && items.size() > 0) {
                    // This is the per-row argument count; rowLimit, each row's startIndex and the
                    // placeholder group size all derive from it.
                    final Integer columnCount = MarketItemDao.FAVORITE_COLUMN_COUNT;
                    // Rows are inserted in batches so each statement stays within the bind-argument limit.
                    int rowLimit = BaseDao.MAX_SQL_VARIABLES / columnCount.intValue();
                    int rowCount = items.size();
                    // Worked example: with a rowLimit of 100 and 250 items, batchCount is
                    // ceil(2.5) = 3; batches 1 and 2 insert 100 rows each and batch 3 inserts 250
                    // - 2 * 100 = 50.
                    int batchCount = (int) Math.ceil((double) rowCount / rowLimit);
                    SQLiteStatement statement = null;
                    try {
                        for (int batch = 1; batch <= batchCount; batch++) {
                            int insertLength;
                            // Only the last batch takes the remainder; when rowCount is an exact
                            // multiple of rowLimit, that remainder equals rowLimit.
                            if (batch == batchCount) {
                                insertLength = rowCount - (batch - 1) * rowLimit;
                            } else {
                                insertLength = rowLimit;
                            }
                            StringBuilder sqlBuilder = new StringBuilder();
                            sqlBuilder.append(MarketItemDao.INSERT_FAVORITE_SQL);
                            // The loop starts at 1 and appends insertLength - 1 placeholder
                            // groups, so the statement has one group per row only if
                            // INSERT_FAVORITE_SQL already ends with the first row's group.
                            for (int i = 1; i < insertLength; i++) {
                                String marks = BaseDao.placeholders(columnCount.intValue());
                                sqlBuilder.append(", ").append(marks);
                            }
                            // A new statement is compiled for each batch because the number of
                            // placeholders changes with insertLength.
                            statement = dao.db.compileStatement(sqlBuilder.toString());
                            // Position of the batch's first item in items, e.g. batch 3 with
                            // rowLimit 100 starts at index 200.
                            int offset = (batch - 1) * rowLimit;
                            for (int i = offset, end = i + insertLength; i < end; i++) {
                                FavoriteMarketItem item = items.get(i);
                                // Zero-based offset of this row's first argument within the batch;
                                // with 5 columns the third row in a batch starts at 10.
                                int startIndex = (i - offset) * columnCount.intValue();
                                MarketItemDao.bindFavorite(item, statement, startIndex);
                            }
                            // One executeInsert writes all rows of the batch as a single multi-row
                            // INSERT.
                            statement.executeInsert();
                            statement.close();
                            // Clearing the reference after closing keeps the finally block from
                            // closing it again; finally only closes a statement left open by an
                            // exception.
                            statement = null;
                        }
                    } finally {
                        if (statement != null) {
                            statement.close();
                        }
                    }
                }
                // Runs whether or not any rows were inserted, so the update time moves to updateAt
                // once the callback gets this far.
                kvDao.saveUpdateTime(updateAt, "favorite_market");
                return true;
            }
        };
        SightDatabaseHelper dbHelper = SightDatabaseHelper.getInstance(
                context, "app.db");
        if (dbHelper == null) {
            return;
        }
        SQLiteDatabase db = ProtoUtil.openDatabase(dbHelper, dbHelper.password,
                "PRAGMA main.locking_mode = NORMAL");
        try {
            boolean result = callback.execute(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Converts every row of t_favorite_market_item with MarketItemDao.readFavorite, in cursor
     * order, closing the cursor even if a conversion throws.
     */
    public static final class FavoriteItemReader implements DatabaseCallback<List<FavoriteMarketItem>> {
        @Override
        public List<FavoriteMarketItem> execute(SQLiteDatabase db) {
            final Integer columnCount = MarketItemDao.FAVORITE_COLUMN_COUNT;
            Cursor cursor = db.query("t_favorite_market_item", null,
                    null, null, null, null, null);
            List<FavoriteMarketItem> items = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    FavoriteMarketItem item = MarketItemDao.readFavorite(cursor);
                    items.add(item);
                }
            } finally {
                cursor.close();
            }
            return items;
        }
    }

    /** The stored check times, under the name the favourites screens read them by. */
    public static List<Integer> readMarketItemCheckTimes() {
        // Delegates to loadCheckTimes, so it shares its empty-list and null results.
        return loadCheckTimes();
    }

    /**
     * Returns the stored check times through CheckTimesReader; null only when no database helper
     * is available.
     */
    public static List<Integer> loadCheckTimes() {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseCallback<List<Integer>> callback = new CheckTimesReader();
        SightDatabaseHelper dbHelper = SightDatabaseHelper.getInstance(
                context, "app.db");
        if (dbHelper == null) {
            return null;
        }
        SQLiteDatabase db = ProtoUtil.openDatabase(dbHelper, dbHelper.password,
                "PRAGMA main.locking_mode = NORMAL");
        try {
            List<Integer> result = callback.execute(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads the integer time column from each row of t_market_item_check_times, in cursor order;
     * an empty table gives an empty list.
     */
    public static final class CheckTimesReader implements DatabaseCallback<List<Integer>> {
        @Override
        public List<Integer> execute(SQLiteDatabase db) {
            final Integer columnCount = MarketItemDao.FAVORITE_COLUMN_COUNT;
            Cursor cursor = db.query("t_market_item_check_times", null,
                    null, null, null, null, null);
            List<Integer> items = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndex("time");
                    int item = cursor.getInt(columnIndex);
                    items.add(item);
                }
            } finally {
                cursor.close();
            }
            return items;
        }
    }

    /**
     * Returns the search history entries SearchHistoryDao holds for type, inside the same open,
     * run and commit sequence as the other loaders.
     */
    public static List<SearchHistoryDto> loadListings(final Integer type) {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseCallback<List<SearchHistoryDto>> callback = new DatabaseCallback<List<SearchHistoryDto>>() {
            @Override
            public List<SearchHistoryDto> execute(SQLiteDatabase db) {
                SearchHistoryDao searchHistoryDao = new SearchHistoryDao(db);
                return searchHistoryDao.getSearchHistoryByType(type);
            }
        };
        SightDatabaseHelper dbHelper = SightDatabaseHelper.getInstance(
                context, "app.db");
        if (dbHelper == null) {
            return null;
        }
        SQLiteDatabase db = ProtoUtil.openDatabase(dbHelper, dbHelper.password,
                "PRAGMA main.locking_mode = NORMAL");
        try {
            List<SearchHistoryDto> result = callback.execute(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Looks up the first favourite whose catalog_id matches and adds display fields to it; null
     * when no row matches or no helper is available.
     */
    public static FavoriteMarketItem loadFavoriteItem(final Integer catalogId) {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseCallback<FavoriteMarketItem> callback = new DatabaseCallback<FavoriteMarketItem>() {
            @Override
            public FavoriteMarketItem execute(SQLiteDatabase db) {
                final Integer columnCount = MarketItemDao.FAVORITE_COLUMN_COUNT;
                Cursor cursor = db.query("t_favorite_market_item", null,
                        "catalog_id = ?", new String[]{String.valueOf(catalogId)}, null, null, null);
                FavoriteMarketItem item;
                try {
                    if (cursor.moveToFirst()) {
                        item = MarketItemDao.readFavorite(cursor);
                    } else {
                        item = null;
                    }
                } finally {
                    cursor.close();
                }
                // The title lookup runs only for a found item and after the cursor is closed,
                // using catalogId, which equals the row's catalog_id by the query.
                if (item != null) {
                    item.itemName = GameDataLoader.loadItemById(catalogId).title;
                    // Derived: an item whose exhibitionCount is 0 is flagged as having no listings.
                    item.noListings = item.exhibitionCount == 0;
                }
                return item;
            }
        };
        SightDatabaseHelper dbHelper = SightDatabaseHelper.getInstance(
                context, "app.db");
        if (dbHelper == null) {
            return null;
        }
        SQLiteDatabase db = ProtoUtil.openDatabase(dbHelper, dbHelper.password,
                "PRAGMA main.locking_mode = NORMAL");
        try {
            FavoriteMarketItem result = callback.execute(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces all check-time rows with items using the same delete-then-batch-insert steps as
     * replaceFavoriteItems, but with CHECK_TIME_COLUMN_COUNT and no update-time record.
     */
    public static void replaceCheckTimes(final List<Integer> items) {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseCallback<Boolean> callback = new DatabaseCallback<Boolean>() {
            @Override
            public Boolean execute(SQLiteDatabase db) {
                MarketItemDao dao = new MarketItemDao(db);
                db.delete("t_market_item_check_times", null, null);
                if (items != null && items.size() > 0) {
                    final Integer columnCount = MarketItemDao.CHECK_TIME_COLUMN_COUNT;
                    // Rows are inserted in batches so each statement stays within the bind-argument limit.
                    int rowLimit = BaseDao.MAX_SQL_VARIABLES / columnCount.intValue();
                    int rowCount = items.size();
                    int batchCount = (int) Math.ceil((double) rowCount / rowLimit);
                    SQLiteStatement statement = null;
                    try {
                        for (int batch = 1; batch <= batchCount; batch++) {
                            int insertLength;
                            if (batch == batchCount) {
                                insertLength = rowCount - (batch - 1) * rowLimit;
                            } else {
                                insertLength = rowLimit;
                            }
                            StringBuilder sqlBuilder = new StringBuilder();
                            sqlBuilder.append(MarketItemDao.INSERT_CHECK_TIMES_SQL);
                            for (int i = 1; i < insertLength; i++) {
                                String marks = BaseDao.placeholders(columnCount.intValue());
                                sqlBuilder.append(", ").append(marks);
                            }
                            statement = dao.db.compileStatement(sqlBuilder.toString());
                            int offset = (batch - 1) * rowLimit;
                            for (int i = offset, end = i + insertLength; i < end; i++) {
                                // Unboxing here throws NullPointerException for a null element,
                                // which ends the callback before the transaction is marked
                                // successful.
                                int value = items.get(i);
                                int startIndex = (i - offset) * columnCount.intValue();
                                // Bind indexes are 1-based, hence startIndex + 1; one value is
                                // bound per row, at its first slot, e.g. the fourth item of a
                                // batch with columnCount 1 goes to index 4.
                                statement.bindLong(startIndex + 1, value);
                            }
                            statement.executeInsert();
                            statement.close();
                            statement = null;
                        }
                    } finally {
                        if (statement != null) {
                            statement.close();
                        }
                    }
                }
                return true;
            }
        };
        SightDatabaseHelper dbHelper = SightDatabaseHelper.getInstance(
                context, "app.db");
        if (dbHelper == null) {
            return;
        }
        SQLiteDatabase db = ProtoUtil.openDatabase(dbHelper, dbHelper.password,
                "PRAGMA main.locking_mode = NORMAL");
        try {
            boolean result = callback.execute(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds one t_market_listing_expiry row holding itemId, catalogId and createdAt; nothing is
     * written when no database helper is available.
     */
    public static void insertListingExpiry(final String itemId, final Integer catalogId, final long createdAt) {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseCallback<Boolean> callback = new DatabaseCallback<Boolean>() {
            @Override
            public Boolean execute(SQLiteDatabase db) {
                SightMasterDao dao = new SightMasterDao(db);
                ContentValues contentValues = new ContentValues();
                contentValues.put("itemId", itemId);
                contentValues.put("catalogId", catalogId);
                contentValues.put("createdAt", createdAt);
                long result = db.insert("t_market_listing_expiry", null, contentValues);
                return true;
            }
        };
        SightDatabaseHelper dbHelper = SightDatabaseHelper.getInstance(
                context, "app.db");
        if (dbHelper == null) {
            return;
        }
        SQLiteDatabase db = ProtoUtil.openDatabase(dbHelper, dbHelper.password,
                "PRAGMA main.locking_mode = NORMAL");
        try {
            boolean result = callback.execute(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
