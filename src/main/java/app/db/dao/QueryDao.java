/*
 * Holds the app language setting, read once when the DAO is constructed.
 */
package app.db.dao;

import com.quanefen.sight.common.util.SettingUtil;

import net.sqlcipher.database.SQLiteDatabase;

import dao.BaseDao;

public final class QueryDao extends BaseDao {

    public QueryDao(SQLiteDatabase db) {
        super(db);
    }

    public final String sqlQuery = SettingUtil.getAppLanguage();
}
