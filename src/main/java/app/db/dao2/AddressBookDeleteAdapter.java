package app.db.dao2;

import com.quanefen.sight.db.room.SightRoomDatabase;
import app.dto.AddressBookCharacterDto;
import app.invalidation.EntityInserter;
import db.statement.WritableStatement;

/**
 * Deletes one address book row by address_book_id. Only that field of the DTO is read.
 */
public final class AddressBookDeleteAdapter extends EntityInserter {
    public AddressBookDeleteAdapter(SightRoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `t_address_books` WHERE `address_book_id` = ?";
    }

    @Override
    public final void bind(WritableStatement statement, Object value) {
        String addressBookId = ((AddressBookCharacterDto) value).addressBookID;
        // A null id binds NULL, and "= NULL" is never true in SQL, so no row is deleted.
        if (addressBookId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, addressBookId);
        }
    }
}
