package app.dbloader;

import app.chat.serial.DatabaseCallback;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A master-data loader: create gives the empty container it fills, query reads the rows.
 */
public interface DataLoader extends DatabaseCallback<Object> {
    Object create();

    @Override
    Object query(SQLiteDatabase db);

    @Override
    default Object execute(SQLiteDatabase db) {
        return query(db);
    }
}
