/*
 * Binds one market sale record, keyed by id, into a prepared statement's parameters.
 */
package com.quanefen.sight.db.dao.app;

import net.sqlcipher.database.SQLiteDatabase;
import app.model.MarketItemHistory;

import net.sqlcipher.database.SQLiteStatement;

import dao.BaseDao;

public final class SettingBinder extends BaseDao {
    public static final Integer schemaVersion = 8;

    /**
     * Uses eight slots after offset, in the order id, catalogId, stack, hq, icon, sellPrice,
     * buyCharacterName, buyRealDate; with offset 8 they fill parameters 9 through 16, and a null
     * boxed number throws on unboxing.
     */
    public static void bindSetting(String id, MarketItemHistory.MarketSaleRecord record, SQLiteStatement statement, int offset) {
        statement.bindString(offset + 1, id);
        statement.bindLong(offset + 2, record.catalogId.intValue());
        statement.bindLong(offset + 3, record.stack.intValue());
        statement.bindLong(offset + 4, record.hq.intValue());
        statement.bindString(offset + 5, record.icon);
        statement.bindLong(offset + 6, record.sellPrice.intValue());
        statement.bindString(offset + 7, record.buyCharacterName);
        statement.bindLong(offset + 8, record.buyRealDate);
    }

    public SettingBinder(SQLiteDatabase database) {
        super(database);
    }
}
