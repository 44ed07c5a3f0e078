/*
 * Transaction callback that loads the stored login state through SightDao and returns it as a
 * plain Object for the caller to cast.
 */
package app.database;

import com.quanefen.sight.db.dao.app.SightDao;

import net.sqlcipher.database.SQLiteDatabase;

import app.chat.serial.DatabaseCallback;

public final class Reader implements DatabaseCallback {
	@Override
	public final Object execute(SQLiteDatabase db) {
		SightDao dao = new SightDao(0, db);
		return dao.loadLoginStatus();
	}
}
