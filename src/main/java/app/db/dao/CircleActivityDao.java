/*
 * Maps rows of the CircleActivity table into CircleActivity objects. The query text is built once
 * per DAO instance and picks the name column by suffixing "Name_" with the app language setting,
 * aliased to Name. parseActivity reads columns by these aliases, so the query and the parser must
 * keep the same column names.
 */
package app.db.dao;

import app.model2.CircleActivity;

import com.quanefen.sight.common.util.SettingUtil;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import dao.BaseDao;

public final class CircleActivityDao extends BaseDao {
    public CircleActivityDao(SQLiteDatabase db) {
        super(db);
    }

    public final String activityQuery = "SELECT " + "Key, " +
            "Name_" + SettingUtil.getAppLanguage() + " as Name, " +
            "Sort, " +
            "SightActivityIcon, SightActivityColor1, SightActivityColor2 FROM CircleActivity";

    /**
     * Reads the row the cursor is currently on, so the caller must have moved it onto a valid row
     * first.
     */
    public static CircleActivity parseActivity(Cursor cursor) {
        int key = cursor.getInt(cursor.getColumnIndex("Key"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        int sort = cursor.getInt(cursor.getColumnIndex("Sort"));
        String sightActivityIcon = cursor.getString(cursor.getColumnIndex("SightActivityIcon"));
        String sightActivityColor1 = cursor.getString(cursor.getColumnIndex("SightActivityColor1"));
        String sightActivityColor2 = cursor.getString(cursor.getColumnIndex("SightActivityColor2"));
        return new CircleActivity(key, name, sort, sightActivityIcon, sightActivityColor1, sightActivityColor2);
    }

}
