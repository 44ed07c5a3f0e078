/*
 * Deletes one t_address_book_sections row per AddressBookSectionDto, matched on section_id. Room's
 * deletion adapter compiles the DELETE once and calls bind for each entity before executing it.
 */
package app.db.dao2;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;

import com.quanefen.sight.db.room.SightRoomDatabase;
import app.dto.AddressBookSectionDto;
import androidx.room.EntityInsertionAdapter;

public final class AddressBookSectionDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public AddressBookSectionDeleteAdapter(SightRoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `t_address_book_sections` WHERE `section_id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object value) {
        String sectionId = ((AddressBookSectionDto) value).getSectionID();
        // A null section id binds SQL NULL, and "= NULL" matches nothing, so no row is deleted for
        // that entity.
        if (sectionId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, sectionId);
        }
    }
}
