/*
 * Loads stain rows together with the name of each stain's linked item, in the language chosen by
 * the app setting.
 */
package app.db.dao;

import app.sqlcipher.ProtoUtil;

import com.quanefen.sight.common.util.SettingUtil;

import app.model2.Stain;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import dao.BaseDao;

public final class StainDao extends BaseDao {
    public StainDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * The LEFT JOIN keeps stains whose Item00 matches no Item key, and itemName is then null for
     * them.
     */
    public final String stainQuery = "SELECT t1.Key as stainKey, t1.Name_" + SettingUtil.getAppLanguage() + " as stainName, t1.Color as stainColor, " + "t1.Item00 as itemId, t2.Name_" + SettingUtil.getAppLanguage() + " as itemName FROM Stain t1 " + "LEFT JOIN Item t2 " + "ON t1.Item00 = t2.Key";

    /**
     * Reads the current cursor row by the aliases defined in stainQuery, so renaming an alias
     * there breaks this lookup.
     */
    public static Stain parseStain(Cursor cursor) {
        Integer key = ProtoUtil.getIntByColumn(cursor, "stainKey");
        String name = cursor.getString(cursor.getColumnIndex("stainName"));
        String stainColor = cursor.getString(cursor.getColumnIndex("stainColor"));
        int itemId = cursor.getInt(cursor.getColumnIndex("itemId"));
        String itemName = cursor.getString(cursor.getColumnIndex("itemName"));

        return new Stain(key, stainColor, itemName);
    }
}
