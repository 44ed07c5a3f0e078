package app.db.dao;

import net.sqlcipher.database.SQLiteDatabase;

import dao.BaseDao;

/** Reads the app error defines (SightAppErrorDefine) of sight.sqlite. */
public final class ErrorDefineDao extends BaseDao {
    public final String tableName = "SightAppErrorDefine";

    public ErrorDefineDao(SQLiteDatabase db) {
        super(db);
    }
}
