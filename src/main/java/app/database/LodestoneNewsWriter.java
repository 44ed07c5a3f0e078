package app.database;

import android.content.ContentValues;

import news.LodestoneNews;

import net.sqlcipher.database.SQLiteDatabase;

import app.chat.serial.DatabaseCallback;

public final class LodestoneNewsWriter implements DatabaseCallback {
	public final LodestoneNews news;

	public LodestoneNewsWriter(LodestoneNews news) {
		this.news = news;
	}

	@Override
	public final Object execute(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		LodestoneNews news = this.news;
		values.put("language", news.language);
		values.put("queriedAt", news.regDate);
		values.put("updatedAt", news.updatedAt);
		values.put("viewedAt", news.viewedAt);
		// Insert first; fall back to updating the existing row when the insert is ignored
		long rowId = db.insertWithOnConflict("t_lodestone_news", null, values, 4);
		if (rowId != -1) return true;
		// This update rewrites only the row for this news' language.
		int rows = db.update("t_lodestone_news", values, "language = ?", new String[] { String.valueOf(news.language) });
		return rows > 0;
	}
}
