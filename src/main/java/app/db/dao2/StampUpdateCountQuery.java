/*
 * Shared UPDATE that sets stamp_count on the t_firestorechat_stamps row with a given key.
 * Parameter 1 is the new count and parameter 2 is the key, which is the order
 * StampDaoImpl.updateIndex binds them in.
 */
package app.db.dao2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class StampUpdateCountQuery extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE t_firestorechat_stamps SET stamp_count = ?  WHERE `key` = ?";
    }

    protected StampUpdateCountQuery() {
        super(null);
    }

    public StampUpdateCountQuery(RoomDatabase database) {
        super(database);
    }
}
