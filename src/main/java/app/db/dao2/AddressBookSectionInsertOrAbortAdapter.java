/*
 * Writes AddressBookSectionDto objects into t_address_book_sections, one INSERT per entity. A key
 * conflict aborts the insert rather than replacing the existing row. Room's insertion adapter
 * compiles the SQL once and calls bind for each entity, filling five placeholders in column order.
 */
package app.db.dao2;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanefen.sight.db.room.SightRoomDatabase;
import app.dto.AddressBookSectionDto;
import androidx.room.EntityInsertionAdapter;

public final class AddressBookSectionInsertOrAbortAdapter extends EntityInsertionAdapter<Object> {
    public AddressBookSectionInsertOrAbortAdapter(SightRoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        // order is quoted with backticks because ORDER is an SQL keyword. OR ABORT throws on a
        // unique-key clash and undoes only this statement.
        return "INSERT OR ABORT INTO `t_address_book_sections` (`section_id`,`section_type`,`section_name`,`dc_name`,`order`) VALUES (?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object value) {
        AddressBookSectionDto addressBookSectionDto = (AddressBookSectionDto) value;
        // Each index is bound on every call, with NULL for absent strings, so values from the
        // previous entity do not carry over on the reused statement.
        String sectionId = addressBookSectionDto.getSectionID();
        if (sectionId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, sectionId);
        }
        String sectionType = addressBookSectionDto.getSectionType();
        if (sectionType == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, sectionType);
        }
        String sectionName = addressBookSectionDto.getSectionName();
        if (sectionName == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, sectionName);
        }
        String dcName = addressBookSectionDto.getDcName();
        if (dcName == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, dcName);
        }
        // order is bound as an integer with no null case.
        statement.bindLong(5, addressBookSectionDto.getOrder());
    }
}
