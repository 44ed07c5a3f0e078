/*
 * Loads schedules starting at or after a given time that have a non-null character, optionally
 * limited to one rid, in ascending start order and with no row cap. Each row is mapped through the
 * DAO and the list is reordered by ScheduleDao.sortSchedules before it is returned.
 */
package app.database;

import com.quanefen.sight.db.dao.app.ScheduleDao;

import app.chat.serial.DatabaseCallback;
import app.model.ScheduleAnswerSummary.ScheduleDetail;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class ScheduleListSince implements DatabaseCallback<List<ScheduleDetail>> {

  /**
   * When true, rows with a nonzero deletedAt or censoredAt are kept; the constructor sets it to
   * true.
   */
  public final boolean includeDeleted;
  public final long startTime;
  public final String rid;

  public ScheduleListSince(long startTime, String rid) {
    this.startTime = startTime;
    this.rid = rid;
    this.includeDeleted = true;
  }

  @Override public List<ScheduleDetail> execute(final SQLiteDatabase db) {
    ScheduleDao dao = new ScheduleDao(db);
    long startTime = this.startTime;
    String rid = this.rid;
    boolean includeDeleted = this.includeDeleted;
    String selectClause;
    Cursor cursor;

    // A null rid removes the rid filter, leaving only the start time and character conditions.
    if (rid != null) {
      if (includeDeleted) {
        // The bound is inclusive, so a schedule starting exactly at startTime is returned, unlike
        // the strict bound used by ScheduleListBefore.
        selectClause = "startTime >= ? AND rid = ? AND character IS NOT NULL";
      } else {
        selectClause = "startTime >= ? AND rid = ? AND character IS NOT NULL AND " +
            "deletedAt = 0 AND censoredAt = 0";
      }

      cursor = db.query("t_schedule",
          null, selectClause,
          new String[] { String.valueOf(startTime), rid },
          null, null,
          "startTime ASC");
    } else {
      if (includeDeleted) {
        selectClause = "startTime >= ? AND character IS NOT NULL";
      } else {
        selectClause = "startTime >= ? AND character IS NOT NULL AND " +
            "deletedAt = 0 AND censoredAt = 0";
      }

      cursor = db.query("t_schedule",
          null, selectClause,
          new String[] { String.valueOf(startTime) },
          null, null,
          "startTime ASC");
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
