/*
 * Loads the schedules of one calendar month that are neither deleted nor censored and carry a
 * non-null character, then orders them with ScheduleDao.sortSchedules.
 */
package app.database;

import com.quanefen.sight.common.util.DateUtil;
import com.quanefen.sight.db.dao.app.ScheduleDao;

import app.chat.serial.DatabaseCallback;
import app.model.ScheduleAnswerSummary.ScheduleDetail;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class ScheduleListInRange implements DatabaseCallback<List<ScheduleDetail>> {

  public final int year;
  public final int month;

  public ScheduleListInRange(int year, int month) {
    this.year = year;
    this.month = month;
  }

  @Override public List<ScheduleDetail> execute(final SQLiteDatabase db) {
    ScheduleDao dao = new ScheduleDao(db);
    // The window is half open, from the first bound inclusive up to the second exclusive, so a
    // schedule starting exactly at the next month's start belongs to the next month.
    long startTime = DateUtil.getMonthStartMillis(year, month);
    long endTime = DateUtil.getNextMonthStartMillis(year, month);
    // No SQL ordering is requested; the final order comes only from sortSchedules after mapping.
    Cursor cursor = db.query("t_schedule",
        null, "startTime >= ? AND startTime < ? AND deletedAt = 0 AND censoredAt = 0 AND " +
            "character IS NOT NULL",
        new String[] { String.valueOf(startTime), String.valueOf(endTime) },
        null, null, null);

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
