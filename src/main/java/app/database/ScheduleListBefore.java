/*
 * Loads schedules that start strictly before a given time and have a non-null character,
 * optionally restricted to one rid and capped at a row limit. SQL returns them newest first, the
 * DAO maps each row to a ScheduleDetail, and ScheduleDao.sortSchedules then reorders the list
 * before it is returned.
 */
package app.database;

import com.quanefen.sight.db.dao.app.ScheduleDao;

import app.chat.serial.DatabaseCallback;
import app.model.ScheduleAnswerSummary.ScheduleDetail;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class ScheduleListBefore implements DatabaseCallback<List<ScheduleDetail>> {

  public final long startTime;
  public final int limit;
  public final String rid;

  /**
   * Argument order differs from field order: limit comes first, then rid, then startTime.
   */
  public ScheduleListBefore(int limit, String rid, long startTime) {
    this.startTime = startTime;
    this.limit = limit;
    this.rid = rid;
  }

  @Override public List<ScheduleDetail> execute(final SQLiteDatabase db) {
    ScheduleDao dao = new ScheduleDao(db);
    long startTime = this.startTime;
    int limit = this.limit;
    String rid = this.rid;
    String selectClause;
    Cursor cursor;

    // A null rid drops the rid condition, so schedules of every rid are eligible.
    if (rid != null) {
      // Deleted or censored rows are not filtered out here, unlike the month query.
      selectClause = "startTime < ? AND rid = ? AND character IS NOT NULL";

      // Ordering descending before applying the limit picks the rows closest to startTime; with
      // limit 20 only the 20 latest earlier schedules are read, whatever order sortSchedules gives
      // them afterwards.
      cursor = db.query("t_schedule",
          null, selectClause,
          new String[] { String.valueOf(startTime), rid },
          null, null,
          "startTime DESC",
          String.valueOf(limit));
    } else {
      selectClause = "startTime < ? AND character IS NOT NULL";

      cursor = db.query("t_schedule",
          null, selectClause,
          new String[] { String.valueOf(startTime) },
          null, null,
          "startTime DESC",
          String.valueOf(limit));
    }

    List<ScheduleDetail> scheduleList = new ArrayList<>();
    ScheduleDetail schedule;

    try {
      while (cursor.moveToNext()) {
        schedule = dao.readScheduleRecord(cursor);
        scheduleList.add(schedule);
      }
    } finally {
      cursor.close();
    }

    ScheduleDao.sortSchedules(scheduleList);

    return scheduleList;
  }
}
