/*
 * Writes AddressBookCharacterDto objects into t_address_books, one INSERT per entity. When a row
 * with a conflicting key already exists, the insert fails with a constraint error instead of
 * overwriting it. Room's insertion adapter compiles createQuery once and calls bind for each
 * entity on the same statement. So bind must fill all eleven placeholders, in the column order of
 * the SQL.
 */
package app.db.dao2;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanefen.sight.db.room.SightRoomDatabase;
import app.dto.AddressBookCharacterDto;
import androidx.room.EntityInsertionAdapter;

public final class AddressBookInsertOrAbortAdapter extends EntityInsertionAdapter<Object> {
    public AddressBookInsertOrAbortAdapter(SightRoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        // OR ABORT makes a unique-key clash throw and undo the current statement, leaving the
        // existing row untouched. The column list fixes placeholder indexes 1 to 11, which bind
        // follows.
        return "INSERT OR ABORT INTO `t_address_books` (`address_book_id`,`section_id`,`cid`,`accid`,`character_name`,`dc_name`,`world`,`portrait`,`is_sight_user`,`is_visible_online_status`,`has_deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object value) {
        // The adapter is typed to Object, so passing anything other than an
        // AddressBookCharacterDto fails here with ClassCastException.
        AddressBookCharacterDto addressBookCharacterDto = (AddressBookCharacterDto) value;
        // Every index is bound on every call, NULL included, so no value from an earlier entity
        // stays on the reused statement.
        String addressBookId = addressBookCharacterDto.getAddressBookID();
        if (addressBookId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, addressBookId);
        }
        String sectionId = addressBookCharacterDto.getSectionID();
        if (sectionId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, sectionId);
        }
        String cid = addressBookCharacterDto.getCid();
        if (cid == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, cid);
        }
        // accid is bound directly with bindLong and has no null case.
        statement.bindLong(4, addressBookCharacterDto.getAccid());
        String characterName = addressBookCharacterDto.getCharacterName();
        if (characterName == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, characterName);
        }
        String dcName = addressBookCharacterDto.getDcName();
        if (dcName == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, dcName);
        }
        String world = addressBookCharacterDto.getWorld();
        if (world == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, world);
        }
        String portrait = addressBookCharacterDto.getPortrait();
        if (portrait == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, portrait);
        }
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. For
        // example, a visible online status with has_deleted false binds 1 at index 10 and 0 at
        // index 11.
        statement.bindLong(9, addressBookCharacterDto.isSightUser() ? 1 : 0);
        statement.bindLong(10, addressBookCharacterDto.isVisibleOnlineStatus() ? 1 : 0);
        statement.bindLong(11, addressBookCharacterDto.getHasDeleted() ? 1 : 0);
    }
}
