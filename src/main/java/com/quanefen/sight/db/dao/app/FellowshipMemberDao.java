/*
 * Maps t_fellowship_members rows to FreeCompanyMember objects. It also provides the multi-row
 * INSERT OR REPLACE prefix for the table's six columns, laid out the same way as in FellowshipDao.
 */
package com.quanefen.sight.db.dao.app;

import net.sqlcipher.database.SQLiteDatabase;
import app.model.FreeCompanyMember;

import net.sqlcipher.Cursor;
import dao.BaseDao;

public final class FellowshipMemberDao extends BaseDao {
    /**
     * Must match the six columns named in insertPrefix.
     */
    public static final Integer columnsPerRow = 6;
    public static final String insertPrefix = "INSERT OR REPLACE INTO t_fellowship_members (fid, cid, name, world, hierarchy, joined_at) VALUES "
            + placeholders(columnsPerRow);

    /**
     * The constructor takes hierarchy and joined_at first, unlike the column order, and the fid
     * column is not read.
     */
    public static FreeCompanyMember fromCursor(Cursor cursor) {
        return new FreeCompanyMember(
                cursor.getInt(cursor.getColumnIndex("hierarchy")),
                cursor.getLong(cursor.getColumnIndex("joined_at")),
                cursor.getString(cursor.getColumnIndex("cid")),
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getString(cursor.getColumnIndex("world"))
        );
    }

    public FellowshipMemberDao(SQLiteDatabase database) {
        super(database);
    }

}
