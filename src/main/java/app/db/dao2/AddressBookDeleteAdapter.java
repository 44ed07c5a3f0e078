/*
 * Deletes one t_address_books row per AddressBookCharacterDto, matched on address_book_id. Room's
 * deletion adapter compiles the DELETE from createQuery once, then calls bind for each entity
 * before it runs the statement.
 */
package app.db.dao2;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;

import com.quanefen.sight.db.room.SightRoomDatabase;
import app.dto.AddressBookCharacterDto;
import androidx.room.EntityInsertionAdapter;

public final class AddressBookDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public AddressBookDeleteAdapter(SightRoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `t_address_books` WHERE `address_book_id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object value) {
        String addressBookId = ((AddressBookCharacterDto) value).getAddressBookID();
        // A null id binds SQL NULL. Because "= NULL" never matches in SQL, that delete removes no
        // rows.
        if (addressBookId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, addressBookId);
        }
    }
}
