/*
 * Upserts ChatStamp objects into t_firestorechat_stamps. Room's insertion adapter compiles the SQL
 * once and calls bind per entity, and a key clash replaces the stored row.
 */
package app.db.dao2;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.dto.ChatStamp;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

public final class StampInsertOrReplaceAdapter extends EntityInsertionAdapter<Object> {
    public StampInsertOrReplaceAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `t_firestorechat_stamps` (`key`,`display_order`,`stamp_count`) VALUES (?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object value) {
        ChatStamp chatStamp = (ChatStamp) value;
        // All three fields are ints, widened to long for bindLong, and are bound in the order key,
        // display_order, stamp_count to match the column list.
        statement.bindLong(1, (long) chatStamp.getKey());
        statement.bindLong(2, (long) chatStamp.getDisplayOrder());
        statement.bindLong(3, (long) chatStamp.getCount());
    }
}
