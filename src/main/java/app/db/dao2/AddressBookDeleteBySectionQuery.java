/*
 * Shared statement that deletes every t_address_books row whose section_id equals its single
 * parameter. The caller binds that parameter at index 1 after acquiring the statement and before
 * executing it.
 */
package app.db.dao2;

import com.quanefen.sight.db.room.SightRoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AddressBookDeleteBySectionQuery extends SharedSQLiteStatement {
    public AddressBookDeleteBySectionQuery(SightRoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM t_address_books WHERE section_id = ?";
    }
}
