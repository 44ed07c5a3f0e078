/*
 * Holds ROOM_TYPE 2, and its only constructor passes a null database.
 */
package com.quanefen.sight.db.dao.app;

import dao.BaseDao;

public final class RoomTypeDao extends BaseDao {
    public static final Integer ROOM_TYPE = 2;

    protected RoomTypeDao() {
        super(null);
    }
}
