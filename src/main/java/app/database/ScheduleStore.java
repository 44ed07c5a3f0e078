package app.database;

import android.content.ContentValues;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.ScheduleDao;

import app.chat.serial.DatabaseCallback;
import app.chat.serial.SightDatabaseHelper;
import dao.BaseDao;
import app.model.ScheduleAnswerSummary.ScheduleDetail;
import app.model.ScheduleSnapshot;
import app.model.ScheduleSnapshot.CancelFlag;
import app.model.ScheduleSnapshot.CancelGroup;
import app.model.ScheduleSnapshot.ScheduleEvent;
import app.sqlcipher.ProtoUtil;

import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Entry points that wrap SQLCipher queries for schedule data using ProtoUtil's open helpers.
 */
public final class ScheduleStore {

  /**
   * Writes the schedules with multi-row INSERT OR REPLACE statements, each batch sized so its
   * placeholders stay within BaseDao.MAX_SQL_VARIABLES; an empty list gives zero batches and
   * writes nothing.
   */
  public static void insertSchedules(final List<ScheduleDetail> schedules) {
    DatabaseCallback<Boolean> insertCallback = new DatabaseCallback<Boolean>() {
      @Override
      public Boolean execute(final SQLiteDatabase db) {
        ScheduleDao dao = new ScheduleDao(db);
        // HOURS_PER_DAY is used as the number of parameters one row takes, both here and in the
        // bind offset below; each row tuple in the SQL holds 24 placeholders.
        int batchSize = BaseDao.MAX_SQL_VARIABLES / ScheduleDao.HOURS_PER_DAY;
        // For example, with a batch size of 40 and 90 schedules this gives ceil(2.25) = 3 batches.
        final int batchCount = (int) Math.ceil((double) schedules.size() / batchSize);
        for (int batchIndex = 1; batchIndex <= batchCount; batchIndex++) {
          boolean isLastBatch = batchIndex == batchCount;
          // Only the last batch may be short: in that example it takes 90 - 2 * 40 = 10 rows, the
          // others 40 each.
          int currentBatchSize =
              isLastBatch ? schedules.size() - (batchIndex - 1) * batchSize : batchSize;
          StringBuilder sql = new StringBuilder();
          // parentSid, pushStatus, repeatInfo and lastViewed come from subqueries on the row
          // already stored under the same sid, so a replace keeps those values; for a new sid they
          // are NULL.
          sql.append(
              "INSERT OR REPLACE INTO t_schedule(sid, parentSid, cid, title, startTime, endTime, category, rid, "
                  + "comment, closed, canceled, updatedAt, modifiedAt, deletedAt, censoredAt, titleCensoredAt, "
                  + "commentCensoredAt, scheduleDeletedAt, character, joinStatus, repetition, pushStatus, "
                  + "repeatInfo, lastViewed)VALUES (?, " +
                  "(SELECT parentSid FROM t_schedule WHERE sid = ?), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                  "?, ?, ?, ?, ?, ?, ?, ?, ?,(SELECT pushStatus FROM t_schedule WHERE sid = ?), (SELECT "
                  + "repeatInfo FROM t_schedule WHERE sid = ?), (SELECT "
                  + "lastViewed FROM t_schedule WHERE sid = ?))"
          );
          // Starts at 1 because the first tuple is already in the statement, giving exactly
          // currentBatchSize tuples.
          for (int j = 1; j < currentBatchSize; j++) {
            sql.append(", (?, " +
                "(SELECT parentSid FROM t_schedule WHERE sid = ?), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, ?, ?, ?, ?,(SELECT pushStatus FROM t_schedule WHERE sid = ?), (SELECT "
                + "repeatInfo FROM t_schedule WHERE sid = ?), (SELECT "
                + "lastViewed FROM t_schedule WHERE sid = ?))"
            );
          }
          SQLiteStatement insertStatement = null;
          try {
            insertStatement = dao.db.compileStatement(sql.toString());
            int startIndex = (batchIndex - 1) * batchSize;
            int endIndex = startIndex + currentBatchSize;
            for (int i = startIndex; i < endIndex; i++) {
              // Each schedule binds from its own offset, so the third schedule of a batch starts
              // at 2 * HOURS_PER_DAY.
              int offset = (i - startIndex) * ScheduleDao.HOURS_PER_DAY;
              ScheduleDetail data = schedules.get(i);
              dao.bindScheduleRecord(data, insertStatement, offset);
            }
            insertStatement.executeInsert();
          } catch (Throwable ignored) {
            // a failed batch is skipped; the remaining batches are still written
          } finally {
            if (insertStatement != null) {
              insertStatement.close();
            }
          }
        }

        // The result is true even when batches failed, and the transaction is still marked
        // successful, so the batches that ran are committed.
        return true;
      }
    };

    SightDatabaseHelper helper =
        SightDatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "app.db");
    if (helper == null) {
      return;
    }
    SQLiteDatabase database =
        ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
    try {
      insertCallback.execute(database);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns whatever ScheduleDao.findSchedule gives for the sid, or null when no helper is
   * available.
   */
  public static ScheduleEvent findSchedule(final String sessionId) {
    DatabaseCallback<ScheduleEvent> callback = new DatabaseCallback<ScheduleEvent>() {
      @Override
      public ScheduleEvent execute(SQLiteDatabase db) {
        ScheduleDao dao = new ScheduleDao(db);
        return dao.findSchedule(sessionId);
      }
    };
    SightDatabaseHelper helper =
        SightDatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "app.db");
    if (helper == null) {
      return null;
    }
    SQLiteDatabase database =
        ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
    try {
      ScheduleEvent result = callback.execute(database);
      database.setTransactionSuccessful();
      return result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Looks up one schedule by sid, accepting it only when its character column is set; returns null
   * when no such row exists or the helper is unavailable.
   */
  public static ScheduleDetail findCharacterSchedule(final String sessionId) {
    DatabaseCallback<ScheduleDetail> callback = new DatabaseCallback<ScheduleDetail>() {
      @Override
      public ScheduleDetail execute(SQLiteDatabase db) {
        ScheduleDao dao = new ScheduleDao(db);
        Cursor cursor = db.query(
            "t_schedule", null,
            "sid = ? AND character IS NOT NULL",
            new String[] { sessionId },
            null, null, null, null
        );

        try {
          // Only the first matching row is read, and the cursor is closed even on this early
          // return.
          if (cursor.moveToFirst()) {
            return dao.readScheduleRecord(cursor);
          }
          return null;
        } finally {
          cursor.close();
        }
      }
    };
    SightDatabaseHelper helper =
        SightDatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "app.db");
    if (helper == null) {
      return null;
    }
    SQLiteDatabase database =
        ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
    try {
      ScheduleDetail result = callback.execute(database);
      database.setTransactionSuccessful();
      return result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Stores one ScheduleSnapshot through ScheduleDao.upsertSchedule inside a single transaction.
   */
  public static void saveSchedule(final ScheduleSnapshot schedule) {
    DatabaseCallback<Boolean> additionCallback = new DatabaseCallback<Boolean>() {
      @Override
      public Boolean execute(SQLiteDatabase db) {
        ScheduleDao dao = new ScheduleDao(db);
        dao.upsertSchedule(schedule);
        return true;
      }
    };
    SightDatabaseHelper helper =
        SightDatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "app.db");
    if (helper == null) {
      return;
    }
    SQLiteDatabase database =
        ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
    try {
      additionCallback.execute(database);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Marks each listed schedule as canceled and not repeating, one update per CancelFlag; an empty
   * list commits without changes.
   */
  public static void cancelChildSchedules(final CancelGroup cancellation) {
    DatabaseCallback<Void> cancellationCallback = new DatabaseCallback<Void>() {
      @Override
      public Void execute(SQLiteDatabase db) {
        ScheduleDao dao = new ScheduleDao(db);
        for (CancelFlag flag : cancellation.schedules) {
          ContentValues values = new ContentValues();
          // parentSid is set to the flag's own sid, the same value the update matches on.
          values.put("parentSid", flag.sid);
          values.put("canceled", true);
          values.put("repetition", false);
          // A flag whose sid has no row updates nothing, and the loop moves on to the next flag.
          dao.db.update(
              "t_schedule",
              values,
              "sid = ?",
              new String[] { String.valueOf(flag.sid) }
          );
        }
        return null;
      }
    };
    SightDatabaseHelper helper =
        SightDatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "app.db");
    if (helper == null) {
      return;
    }
    SQLiteDatabase database =
        ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
    try {
      cancellationCallback.execute(database);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
