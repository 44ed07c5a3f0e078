/*
 * Stamps the lastViewed column of the t_schedule row whose sid matches scheduleId with the given
 * time.
 */
package app.database;

import android.content.ContentValues;

import com.quanefen.sight.db.dao.app.ScheduleDao;

import app.chat.serial.DatabaseCallback;

import net.sqlcipher.database.SQLiteDatabase;

public final class LastViewedUpdate implements DatabaseCallback<Boolean> {

  public final String scheduleId;
  public final long viewedAt;

  public LastViewedUpdate(String scheduleId, long viewedAt) {
    this.scheduleId = scheduleId;
    this.viewedAt = viewedAt;
  }

  @Override
  public Boolean execute(final SQLiteDatabase db) {
    ScheduleDao dao = new ScheduleDao(db);
    ContentValues values = new ContentValues();
    values.put("lastViewed", viewedAt);
    int count =
        db.update("t_schedule", values,
            "sid = ?",
            new String[] { String.valueOf(scheduleId) });
    // Success means exactly one row changed; no match, or several rows sharing the sid, both give
    // false.
    if (count == 1) {
      return true;
    }
    return false;
  }
}
