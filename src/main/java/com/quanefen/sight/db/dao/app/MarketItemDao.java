/*
 * Defines the favorite market item table and the market check time table. It creates both tables,
 * holds their INSERT OR REPLACE texts, reads a favorite from a cursor and binds one to a prepared
 * statement. readFavorite and bindFavorite use the same nine columns, so adding a column needs
 * matching changes in createTables, INSERT_FAVORITE_SQL and both methods.
 */
package com.quanefen.sight.db.dao.app;

import app.sqlcipher.ProtoUtil;

import dao.BaseDao;

import app.model.FavoriteMarketItem;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import app.listeners.MiscUtils;

public final class MarketItemDao extends BaseDao {
    public static final Integer FAVORITE_COLUMN_COUNT = 9;
    /**
     * The order of the column list here sets the bind indexes that bindFavorite uses.
     */
    public static final String INSERT_FAVORITE_SQL = "INSERT OR REPLACE INTO t_favorite_market_item (catalog_id, eorzeadb_item_id,icon, hq, watch_price, match_count, exhibition_count, created_at, notification) VALUES "
            + placeholders(FAVORITE_COLUMN_COUNT);
    public static final Integer CHECK_TIME_COLUMN_COUNT = 1;
    public static final String INSERT_CHECK_TIMES_SQL = "INSERT OR REPLACE INTO t_market_item_check_times (time) VALUES " + placeholders(CHECK_TIME_COLUMN_COUNT);

    protected MarketItemDao() { super(null); }

    public MarketItemDao(SQLiteDatabase db) { super(db); }

    /**
     * These are plain CREATE TABLE statements without IF NOT EXISTS, so calling this twice on the
     * same database fails.
     */
    public static void createTables(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE t_favorite_market_item (catalog_id INTEGER NOT NULL ,eorzeadb_item_id TEXT ,icon TEXT ,hq INTEGER ,watch_price INTEGER ,match_count INTEGER ,exhibition_count INTEGER ,created_at BIGINT, notification INTEGER );");
        database.execSQL("CREATE TABLE t_market_item_check_times (time INTEGER NOT NULL );");
    }

    public static FavoriteMarketItem readFavorite(Cursor cursor) {
        boolean isNull = cursor.isNull(cursor.getColumnIndex("notification"));

        // A missing notification value counts as disabled.
        boolean z1 = false;
        if (!isNull) {
            int i = cursor.getInt(cursor.getColumnIndex("notification"));
            // Only a stored 1 counts as enabled. A 0 or any other number, such as 2, gives false.
            z1 = i == 1;
        }
        return new FavoriteMarketItem(ProtoUtil.getIntByColumn(cursor, "catalog_id"), cursor.getString(cursor.getColumnIndex("eorzeadb_item_id")), cursor.getString(cursor.getColumnIndex("icon")), ProtoUtil.getIntByColumn(cursor, "hq"), ProtoUtil.getIntByColumn(cursor, "watch_price"), ProtoUtil.getIntByColumn(cursor, "match_count"), ProtoUtil.getIntByColumn(cursor, "exhibition_count"), MiscUtils.INSTANCE.getLongColumn(cursor, "created_at"), Boolean.valueOf(z1));
    }

    /**
     * Binds nine values starting at index i + 1, in the column order of INSERT_FAVORITE_SQL. With
     * i = 0 they fill indexes 1 to 9, and with i = 9 they fill 10 to 18. The Integer fields are
     * unboxed, so a null one throws NullPointerException.
     */
    public static void bindFavorite(FavoriteMarketItem favoriteMarketItem, SQLiteStatement sQLiteStatement, int i) {
        int i2 = i + 1;

        sQLiteStatement.bindLong(i2, favoriteMarketItem.catalogId.intValue());
        sQLiteStatement.bindString(i + 2, favoriteMarketItem.eorzeadbItemId);
        sQLiteStatement.bindString(i + 3, favoriteMarketItem.icon);
        sQLiteStatement.bindLong(i + 4, favoriteMarketItem.hq.intValue());
        sQLiteStatement.bindLong(i + 5, favoriteMarketItem.watchPrice.intValue());
        sQLiteStatement.bindLong(i + 6, favoriteMarketItem.matchCount.intValue());
        sQLiteStatement.bindLong(i + 7, favoriteMarketItem.exhibitionCount.intValue());
        sQLiteStatement.bindLong(i + 8, favoriteMarketItem.createdAt);
        sQLiteStatement.bindLong(i + 9, favoriteMarketItem.notify ? 1L : 0L);
    }
}
