/*
 * Defines the two retainer tables and converts between their rows and model objects: createTables
 * builds the schema, mapRetainer and mapSelection read cursor rows, and bindRetainer fills an
 * insert statement's parameters in the t_retainer column order.
 */
package com.quanefen.sight.db.dao.app;

import activity.tracker.GameDataCache;
import app.listeners.MiscUtils;
import app.model.RetainerSummary;
import app.model4.MarketListing;
import app.sqlcipher.ProtoUtil;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import dao.BaseDao;

public final class RetainerDao extends BaseDao {
    public static final Integer schemaVersion = 7;

    public RetainerDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Reads the t_retainer columns of the current row; isRename becomes true only when it equals
     * 1.
     */
    public static RetainerSummary.RetainerListing mapRetainer(Cursor cursor) {
        return new RetainerSummary.RetainerListing(MiscUtils.INSTANCE.getLongColumn(cursor, "createUnixTime"), ProtoUtil.getIntByColumn(cursor, "status"), cursor.getString(cursor.getColumnIndex("retainerId")), cursor.getString(cursor.getColumnIndex("retainerName")), cursor.getInt(cursor.getColumnIndex("isRename")) == 1, MiscUtils.INSTANCE.getLongColumn(cursor, "soldPrice"), MiscUtils.INSTANCE.getLongColumn(cursor, "totalExhibitionPrice"));
    }

    /**
     * Uses plain CREATE TABLE without IF NOT EXISTS, so this must run only on a database where
     * neither table exists yet.
     */
    public static void createTables(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE t_retainer(retainerId     TEXT PRIMARY KEY NOT NULL,retainerName   TEXT NOT NULL,status         INTEGER NOT NULL,isRename       BOOLEAN NOT NULL,createUnixTime BIGINT NOT NULL,soldPrice      BIGINT NOT NULL,totalExhibitionPrice BIGINT NOT NULL);");
        database.execSQL("CREATE TABLE t_market_listing_retainer_selection(retainerId     TEXT PRIMARY KEY NOT NULL,registeredTown INTEGER,taxRate        INTEGER,listingCount   INTEGER,expiryDate     BIGINT NOT NULL DEFAULT 0,pushStatus     BOOLEAN);");
    }

    /**
     * Needs a row carrying both t_retainer and selection columns, such as a join; a null town, tax
     * rate or listing count stays null, a town id is resolved to a label through GameDataCache,
     * and index is passed through unchanged.
     */
    public static MarketListing mapSelection(Cursor cursor, int index) {
        return new MarketListing(mapRetainer(cursor), cursor.isNull(cursor.getColumnIndex("registeredTown")) ? null : GameDataCache.instance.findGameLabelById(cursor.getInt(cursor.getColumnIndex("registeredTown"))), cursor.isNull(cursor.getColumnIndex("taxRate")) ? null : ProtoUtil.getIntByColumn(cursor, "taxRate"), cursor.isNull(cursor.getColumnIndex("listingCount")) ? null : ProtoUtil.getIntByColumn(cursor, "listingCount"), MiscUtils.INSTANCE.getLongColumn(cursor, "expiryDate"), index, Boolean.valueOf(cursor.getInt(cursor.getColumnIndex("pushStatus")) == 1));
    }

    /**
     * Fills seven parameters after offset, so offset 0 binds 1 through 7 and offset 2 binds 3
     * through 9; null prices become 0 to satisfy the NOT NULL columns, while status and
     * createUnixTime are unboxed and must not be null.
     */
    public static void bindRetainer(RetainerSummary.RetainerListing retainer, SQLiteStatement statement, int offset) {
        statement.bindString(offset + 1, retainer.retainerId);
        statement.bindString(offset + 2, retainer.retainerName);
        statement.bindLong(offset + 3, retainer.status.intValue());
        statement.bindLong(offset + 4, retainer.isRenamed ? 1L : 0L);
        statement.bindLong(offset + 5, retainer.createUnixTime.longValue());
        statement.bindLong(offset + 6, retainer.soldPrice != null ? retainer.soldPrice.longValue() : 0L);
        statement.bindLong(offset + 7, retainer.totalExhibitionPrice != null ? retainer.totalExhibitionPrice.longValue() : 0L);
    }

    protected RetainerDao() {
        super(null);
    }
}
