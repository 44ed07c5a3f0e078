/*
 * Shared statement that empties t_address_book_sections. It is acquired, executed and released by
 * callers so the compiled form is reused.
 */
package app.db.dao2;

import com.quanefen.sight.db.room.SightRoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AddressBookSectionDeleteAllQuery extends SharedSQLiteStatement {
    public AddressBookSectionDeleteAllQuery(SightRoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM t_address_book_sections";
    }
}
