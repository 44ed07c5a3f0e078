/*
 * Reads every row of SightAppIntDefine and returns them as NameAndVersion pairs taken from the
 * DefineName and DefineValue columns, in cursor order; the cursor is closed in finally even when a
 * read throws.
 */
package app.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import app.chat.serial.DatabaseCallback;

import app.chat.stamp.NameAndVersion;

import com.quanefen.sight.db.dao.app.SightMasterDao;

public final class AppIntDefineReader implements DatabaseCallback {
    @Override
    public final Object execute(SQLiteDatabase database) {
        SightMasterDao masterDao = new SightMasterDao(SightMasterDao.TYPE_DEFAULT, database);
        Cursor cursor = database.query("SightAppIntDefine", null,
                null, null, null, null, null);
        List<NameAndVersion> data = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                int key = cursor.getInt(cursor.getColumnIndex("Key"));
                String name = cursor.getString(cursor.getColumnIndex("DefineName"));
                int version = cursor.getInt(cursor.getColumnIndex("DefineValue"));
                data.add(new NameAndVersion(name, version));
            }
        } finally {
            cursor.close();
        }
        // An empty table yields an empty list rather than null, and duplicate names are kept as
        // separate entries.
        return data;
    }
}
