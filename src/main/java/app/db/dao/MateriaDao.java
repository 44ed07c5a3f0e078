/*
 * Turns one row of a materia query into a list of ItemLink entries, one for each column whose name
 * contains "materia". Every entry shares the row's Key and a NamedId built from the paramKey and
 * paramName columns.
 */
package app.db.dao;

import app.sqlcipher.ProtoUtil;

import java.util.ArrayList;

import app.model2.ItemLink;
import app.model2.NamedId;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import dao.BaseDao;

/**
 * Reads the materia of the master data; parseMateriaList maps one row of the materia query.
 */
public final class MateriaDao extends BaseDao {
    public MateriaDao(SQLiteDatabase db) {
        super(db);
    }

    public static ArrayList<ItemLink> parseMateriaList(Cursor cursor) {
        Integer mainId = cursor.getInt(cursor.getColumnIndex("Key"));
        Integer paramKey = ProtoUtil.getIntByColumn(cursor, "paramKey");
        String paramName = cursor.getString(cursor.getColumnIndex("paramName"));
        NamedId param = new NamedId(paramName, paramKey);
        ArrayList<ItemLink> materiaList = new ArrayList<>();
        // The list follows the cursor's column order, and a row with no matching columns yields an
        // empty list.
        for (int i = 0; i < cursor.getColumnCount(); ++i) {
            String columnName = cursor.getColumnName(i);
            if (columnName.contains("materia")) {
                // Dropping the first seven characters, the length of "materia", leaves the suffix,
                // so column "materia3" yields index "3" and pairs with column "ParamValue3".
                String index = columnName.substring(7);
                int materiaValue = cursor.getInt(cursor.getColumnIndex("ParamValue" + index));
                // The name comes from the materia column itself, while the id comes from its
                // paired ParamValue column.
                String materiaName = cursor.getString(i);
                Integer materiaId = materiaValue;
                materiaList.add(new ItemLink(mainId, materiaName, index, param, materiaId));
            }
        }
        return materiaList;
    }
}
