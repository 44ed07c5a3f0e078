package database;

import net.sqlcipher.database.SQLiteDatabase;

import dao.BaseDao;

/** DAO over one opened master database file, for readers that query its tables directly. */
public final class DatabaseWrapper extends BaseDao {
    public DatabaseWrapper(SQLiteDatabase db) {
        super(db);
    }
}
