/*
 * Reads and writes the stored login state in the encrypted app.db database. Each method gets the
 * shared helper, opens the database with its password and a normal locking mode, and does its DAO
 * work. It then marks success and ends the transaction in a finally block, so all work in one call
 * commits or rolls back together. loadProfile routes the read through Reader, while setFlag loads,
 * edits and saves in a single transaction.
 */
package app.database;

import android.content.Context;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.SightDao;

import app.model.LoginState;

import net.sqlcipher.database.SQLiteDatabase;

import app.chat.serial.SightDatabaseHelper;

import app.sqlcipher.ProtoUtil;

public final class AppDataAccess {
	public static void saveProfile(LoginState profile) {
		Context ctx = SightApplication.instance.getApplicationContext();
		SightDatabaseHelper dbHelper = SightDatabaseHelper.getInstance(ctx, "app.db");
		String PRAGMA = "PRAGMA main.locking_mode = NORMAL";
		SQLiteDatabase sqLiteDatabase = ProtoUtil.openDatabase(dbHelper, dbHelper.password, PRAGMA);
		try {
			SightDao dao = new SightDao(0, sqLiteDatabase);
			boolean flag = dao.saveLoginStatus(profile);
			// Marking success before the finally block lets endTransaction commit. If the DAO
			// throws, this step is skipped and the transaction rolls back.
			sqLiteDatabase.setTransactionSuccessful();
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

	public static LoginState loadProfile() {
		Context ctx = SightApplication.instance.getApplicationContext();
		Reader callback = new Reader();
		SightDatabaseHelper dbHelper = SightDatabaseHelper.getInstance(ctx, "app.db");
		// With no helper, null is returned before any database is opened.
		if (dbHelper == null) {
			return null;
		}
		String PRAGMA = "PRAGMA main.locking_mode = NORMAL";
		SQLiteDatabase sqLiteDatabase = ProtoUtil.openDatabase(dbHelper, dbHelper.password, PRAGMA);
		try {
			Object ret = callback.execute(sqLiteDatabase);
			sqLiteDatabase.setTransactionSuccessful();
			return (LoginState) ret;
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

	public static void setFlag(int flag) {
		Context ctx = SightApplication.instance.getApplicationContext();
		SightDatabaseHelper dbHelper = SightDatabaseHelper.getInstance(ctx, "app.db");
		String PRAGMA = "PRAGMA main.locking_mode = NORMAL";
		SQLiteDatabase sqLiteDatabase = ProtoUtil.openDatabase(dbHelper, dbHelper.password, PRAGMA);
		try {
			SightDao dao = new SightDao(0, sqLiteDatabase);
			LoginState loginState = dao.loadLoginStatus();
			boolean result = false;
			// Only an existing login state is updated
			if (loginState != null) {
				loginState.loginStatusCode = flag;
				result = dao.saveLoginStatus(loginState);
			}
			sqLiteDatabase.setTransactionSuccessful();
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}
}
