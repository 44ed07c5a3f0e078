/*
 * Declares a BaseDao subclass whose only constructor passes a null database.
 */
package com.quanefen.sight.db.dao.app;

import dao.BaseDao;

public final class PlaceholderDao extends BaseDao {
    public static final int RESERVED = 0;

    protected PlaceholderDao() {
        super(null);

    }
}
