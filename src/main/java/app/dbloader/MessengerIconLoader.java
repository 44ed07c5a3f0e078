/*
 * Loads messenger icons, joined with their category rows, into a list of MessengerIcon objects.
 * The SQL text is built once, when the class is initialised. The query method runs that SQL
 * against the given database, walks the cursor and builds one icon per row. The create method only
 * supplies an empty insertion-ordered map.
 */
package app.dbloader;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import app.chat.serial.DatabaseCallback;
import app.chat.stamp.MessengerIcon;
import app.chat.stamp.StatusKey;

public final class MessengerIconLoader implements DataLoader {

    private static final String SQL;
    static {
        final StringBuilder sql = new StringBuilder();
        // The category columns are aliased so that reading them by name does not clash with the
        // icon's own Key, Tag and DisplayOrder columns.
        sql.append("SELECT t1.*, t2.`Key` AS CategoryKey, t2.Tag AS CategoryTag, t2.DisplayOrder as CategoryOrder");
        sql.append(" FROM SightMessengerIcon t1");
        // The inner join drops any icon whose Category matches no category Key.
        sql.append(" INNER JOIN SightMessengerIconCategory t2 ON t1.Category = t2.`Key` ");
        // Sorting by category order first and then by icon order sets the order of the returned
        // list.
        sql.append(" ORDER BY t2.DisplayOrder, t1.DisplayOrder");
        SQL = sql.toString();
    }

    @Override
    public Object create() {
        return new LinkedHashMap<>();
    }

    @Override
    public Object query(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery(SQL, null);
        List<MessengerIcon> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                Integer key = cursor.getInt(cursor.getColumnIndex("Key"));
                String tag = cursor.getString(cursor.getColumnIndex("Tag"));
                Integer categoryKey = cursor.getInt(cursor.getColumnIndex("CategoryKey"));
                String categoryTag = cursor.getString(cursor.getColumnIndex("CategoryTag"));
                Integer categoryOrder = cursor.getInt(cursor.getColumnIndex("CategoryOrder"));
                // The category's key and tag are paired into a StatusKey, which each icon carries.
                final StatusKey categoryStatusKey = new StatusKey(categoryKey, categoryTag);

                Integer iconOrder = cursor.getInt(cursor.getColumnIndex("DisplayOrder"));
                String image = cursor.getString(cursor.getColumnIndex("Image"));

                MessengerIcon messengerIcon = new MessengerIcon(key, tag, categoryStatusKey, image);
                list.add(messengerIcon);
            }
            return list;

        } finally {
            // Closing the cursor in finally releases it even if a column read throws.
            cursor.close();
        }
    }

}
