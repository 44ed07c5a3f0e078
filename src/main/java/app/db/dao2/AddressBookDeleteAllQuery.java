/*
 * Shared statement that deletes every row of t_address_books. Callers acquire it, execute it and
 * release it, so the compiled statement can be reused.
 */
package app.db.dao2;

import com.quanefen.sight.db.room.SightRoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AddressBookDeleteAllQuery extends SharedSQLiteStatement {
    public AddressBookDeleteAllQuery(SightRoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM t_address_books";
    }
}
