/*
 * Writes AddressBookCharacterDto objects into t_address_books as upserts, one INSERT OR REPLACE
 * per entity. Room's insertion adapter compiles createQuery once and calls bind for each entity on
 * the same statement. So bind must set all eleven placeholders in the SQL's column order every
 * time. The binding matches the abort variant; only the conflict rule differs.
 */
package app.db.dao2;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanefen.sight.db.room.SightRoomDatabase;
import app.dto.AddressBookCharacterDto;
import androidx.room.EntityInsertionAdapter;

public final class AddressBookInsertOrReplaceAdapter extends EntityInsertionAdapter<Object> {
    public AddressBookInsertOrReplaceAdapter(SightRoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        // On a unique or primary key clash, OR REPLACE deletes the existing row and inserts this
        // one in its place. Inserting twice with the same key therefore leaves one row holding the
        // second set of values. Placeholders 1 to 11 follow the column list.
        return "INSERT OR REPLACE INTO `t_address_books` (`address_book_id`,`section_id`,`cid`,`accid`,`character_name`,`dc_name`,`world`,`portrait`,`is_sight_user`,`is_visible_online_status`,`has_deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object value) {
        // The adapter is typed to Object, so passing any other type throws ClassCastException
        // here.
        AddressBookCharacterDto addressBookCharacterDto = (AddressBookCharacterDto) value;
        // Every index, NULL included, is rebound on each call so that nothing from the previous
        // entity lingers on the shared statement.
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
        // accid goes straight through bindLong, with no null branch.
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
        // The three flags become 1 or 0, since SQLite stores booleans as integers. For example,
        // isSightUser true binds 1 at index 9.
        statement.bindLong(9, addressBookCharacterDto.isSightUser() ? 1 : 0);
        statement.bindLong(10, addressBookCharacterDto.isVisibleOnlineStatus() ? 1 : 0);
        statement.bindLong(11, addressBookCharacterDto.getHasDeleted() ? 1 : 0);
    }
}
