package com.quanefen.sight.db.dao.app;

import net.sqlcipher.database.SQLiteDatabase;

import dao.BaseDao;

/**
 * DAO of t_billing_limits (age, amount); ROOM_TYPE is the number of columns one row binds.
 */
public final class ChatRoomDao extends BaseDao {
    public static final int ROOM_TYPE = 2;

    public ChatRoomDao(SQLiteDatabase db) {
        super(db);
    }
}
