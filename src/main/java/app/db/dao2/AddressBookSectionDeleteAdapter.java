package app.db.dao2;

import com.quanefen.sight.db.room.SightRoomDatabase;
import app.dto.AddressBookSectionDto;
import app.invalidation.EntityInserter;
import db.statement.WritableStatement;

/**
 * Deletes one section row by section_id. Only that field of the DTO is read.
 */
public final class AddressBookSectionDeleteAdapter extends EntityInserter {
    public AddressBookSectionDeleteAdapter(SightRoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `t_address_book_sections` WHERE `section_id` = ?";
    }

    @Override
    public final void bind(WritableStatement statement, Object value) {
        String sectionId = ((AddressBookSectionDto) value).sectionID;
        // A null id binds NULL, and "= NULL" matches no row, so nothing is deleted.
        if (sectionId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, sectionId);
        }
    }
}
