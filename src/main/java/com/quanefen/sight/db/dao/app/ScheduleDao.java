/*
 * Stores schedules in two SQLCipher tables, one row per schedule in t_schedule and one row per
 * schedule and character in t_schedule_member, and reads them back as ScheduleEvent or
 * ScheduleDetail objects. Nested objects such as repeat info, the participant and the answer
 * counts are kept as JSON bytes in BLOB columns, written and read through the shared Gson
 * instance. upsertSchedule writes a full snapshot together with its members, insertAll writes
 * summary rows, and updateClosedFlags patches closed flags through findSchedule and readSchedule.
 * createTables must have run on the database before any of the instance methods are called.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;

import com.quanefen.sight.SightApplication;

import app.model.ScheduleAnswerSummary;
import app.model.ScheduleSnapshot;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.collections4.comparators.ComparatorChain;

import dao.BaseDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public final class ScheduleDao extends BaseDao {
   public static final Integer HOURS_PER_DAY;
   /**
    * Number of bound parameters per member row (sid, cid, joinValue, comment, role);
    * upsertSchedule uses it both to size its chunks and to step the bind offset.
    */
   public static final Integer MEMBER_COLUMN_COUNT;
   /**
    * Single Gson instance with default settings, used for every JSON conversion in this class, so
    * encoding and decoding of the BLOB columns stay symmetric.
    */
   public final Gson jsonConverter = new GsonBuilder().create();

   public ScheduleDao(SQLiteDatabase db) {
      super(db);
   }

   /**
    * Boolean columns are declared BOOLEAN but end up holding integers, which is why the readers
    * test them with getInt(...) == 1. The composite key (sid, cid) on t_schedule_member lets the
    * INSERT OR REPLACE in upsertSchedule overwrite a character's earlier entry for the same
    * schedule.
    */
   public static void createTables(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE t_schedule(sid                TEXT PRIMARY KEY NOT NULL,parentSid          TEXT,cid                TEXT NOT NULL,title              TEXT NOT NULL,startTime          BIGINT NOT NULL,endTime            BIGINT NOT NULL,category           INTEGER NOT NULL,rid                TEXT,comment            TEXT,closed             BOOLEAN NOT NULL,canceled           BOOLEAN NOT NULL,updatedAt          BIGINT,modifiedAt         BIGINT,deletedAt          BIGINT,censoredAt         BIGINT,titleCensoredAt    BIGINT,commentCensoredAt  BIGINT,scheduleDeletedAt  BIGINT,character          BLOB,joinStatus         BLOB,repetition         BOOLEAN,pushStatus         BOOLEAN,repeatInfo         BLOB,lastViewed         BIGINT);");
      db.execSQL("CREATE TABLE t_schedule_member(sid        TEXT NOT NULL,cid        TEXT NOT NULL,joinValue  INTEGER NOT NULL,comment    TEXT NOT NULL,role       TEXT NOT NULL,PRIMARY KEY (sid, cid));");
   }

   /**
    * Sorts the list in place; ComparatorChain consults the second comparator only when the first
    * reports a tie, and the third only when both earlier ones tie.
    */
   public static void sortSchedules(List schedules) {
      UpdateTimeComparator firstComparator = new UpdateTimeComparator();
      SortOrderComparator comparator = new SortOrderComparator();
      TitleComparator titleComparator = new TitleComparator();
      ComparatorChain comparator2 = new ComparatorChain();
      comparator2.addComparator(firstComparator);
      comparator2.addComparator(comparator);
      comparator2.addComparator(titleComparator);
      Collections.sort(schedules, comparator2);
   }

   /**
    * The cursor must already be positioned on a t_schedule row and stays open; the caller owns and
    * closes it. Members are loaded first, through a separate query on t_schedule_member, then the
    * row is turned into a ScheduleEvent only if it carries repeat info.
    */
   public final ScheduleSnapshot.ScheduleEvent readSchedule(Cursor cursor) {
      String schedSid = cursor.getString(cursor.getColumnIndex("sid"));
      // This query runs even for rows that are later rejected for lacking repeat info; its cursor
      // is closed in the finally block whether or not reading a member fails.
      Cursor mCursor = this.db.query("t_schedule_member", null, "sid = ?", new String[]{schedSid}, null, null, null);
      boolean mQuerySend;
      ArrayList<ScheduleSnapshot.CharacterEntry> characters = new ArrayList<>();

      try {
         while(mCursor.moveToNext()) {
            String cid = mCursor.getString(mCursor.getColumnIndex("cid"));
            Integer joinValue = mCursor.getInt(mCursor.getColumnIndex("joinValue"));
            String comment = mCursor.getString(mCursor.getColumnIndex("comment"));
            String role = mCursor.getString(mCursor.getColumnIndex("role"));
            characters.add(new ScheduleSnapshot.CharacterEntry(joinValue, cid, comment, role));
         }
      } finally {
         mCursor.close();
      }

      byte[] repeatInfoBytes = cursor.getBlob(cursor.getColumnIndex("repeatInfo"));
      ScheduleSnapshot.RepeatSchedule repeatSchedule;
      // Rows without repeat info are not returned
      if (repeatInfoBytes != null && repeatInfoBytes.length >= 1) {
         String parentSid = cursor.getString(cursor.getColumnIndex("parentSid"));
         String cid = cursor.getString(cursor.getColumnIndex("cid"));
         String title = cursor.getString(cursor.getColumnIndex("title"));
         Long startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
         Long endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
         Integer category = cursor.getInt(cursor.getColumnIndex("category"));
         String rid = cursor.getString(cursor.getColumnIndex("rid"));
         String comment = cursor.getString(cursor.getColumnIndex("comment"));
         // Any stored value other than 1, including 0, counts as false; the same rule applies to
         // canceled and pushStatus below.
         int serverTs = cursor.getInt(cursor.getColumnIndex("closed"));
         boolean closed;
         if (serverTs == 1) {
            closed = true;
         } else {
            closed = false;
         }

         Boolean topL = closed;
         serverTs = cursor.getInt(cursor.getColumnIndex("canceled"));
         boolean canceled;
         if (serverTs == 1) {
            canceled = true;
         } else {
            canceled = false;
         }

         Boolean topR = canceled;
         Long modifiedAt = cursor.getLong(cursor.getColumnIndex("modifiedAt"));
         Long deletedAt = cursor.getLong(cursor.getColumnIndex("deletedAt"));
         Long censoredAt = cursor.getLong(cursor.getColumnIndex("censoredAt"));
         Long titleCensoredAt = cursor.getLong(cursor.getColumnIndex("titleCensoredAt"));
         Long commentCensoredAt = cursor.getLong(cursor.getColumnIndex("commentCensoredAt"));
         Long scheduleDeletedAt = cursor.getLong(cursor.getColumnIndex("scheduleDeletedAt"));
         serverTs = cursor.getInt(cursor.getColumnIndex("pushStatus"));
         if (serverTs == 1) {
            mQuerySend = true;
         } else {
            mQuerySend = false;
         }

         Boolean pushStatus = mQuerySend;
         if (repeatInfoBytes.length >= 1) {
            // The bytes are decoded with the platform default charset, matching the getBytes()
            // calls that wrote them in upsertSchedule and updateClosedFlags.
            String json = new String(repeatInfoBytes);
            repeatSchedule = this.jsonConverter.fromJson(json, ScheduleSnapshot.RepeatSchedule.class);
         } else {
            repeatSchedule = null;
         }

         Long lastViewed = cursor.getLong(cursor.getColumnIndex("lastViewed"));
         return new ScheduleSnapshot.ScheduleEvent(schedSid, parentSid, cid, title, startTime, endTime, category, rid, comment, topL, topR, modifiedAt, deletedAt, censoredAt, titleCensoredAt, commentCensoredAt, scheduleDeletedAt, pushStatus, characters, repeatSchedule, lastViewed);
      } else {
         return null;
      }
   }

   /**
    * sid is the primary key, so the query yields at most one row. The result is null both when no
    * row exists and when readSchedule rejects the row for having no repeat info.
    */
   public final ScheduleSnapshot.ScheduleEvent findSchedule(String schedSid) {
      Cursor mCursor = this.db.query("t_schedule", null, "sid = ?", new String[]{schedSid}, null, null, null, null);

      try {
         if (!mCursor.moveToFirst()) {
            return null;
         }

         // readSchedule reads from this cursor, so the close in the finally block has to wait
         // until it returns.
         return this.readSchedule(mCursor);
      } finally {
         mCursor.close();
      }
   }

   /**
    * Reads the summary form of a row. The character and joinStatus BLOBs are parsed as JSON into
    * ParticipantRef and AnswerCounts, mirroring how insertAll encodes them. The cursor must be
    * positioned on a row, and the caller keeps ownership of it.
    */
   public final ScheduleAnswerSummary.ScheduleDetail readScheduleRecord(Cursor cursor) {
      byte[] characterBytes = cursor.getBlob(cursor.getColumnIndex("character"));
      String characterJson = new String(characterBytes);
      Gson converter = this.jsonConverter;
      ScheduleAnswerSummary.ParticipantRef p = converter.fromJson(characterJson, ScheduleAnswerSummary.ParticipantRef.class);
      byte[] joinStatusBytes = cursor.getBlob(cursor.getColumnIndex("joinStatus"));
      ScheduleAnswerSummary.AnswerCounts c = converter.fromJson(new String(joinStatusBytes), ScheduleAnswerSummary.AnswerCounts.class);
      String sid = cursor.getString(cursor.getColumnIndex("sid"));
      String cid = cursor.getString(cursor.getColumnIndex("cid"));
      String title = cursor.getString(cursor.getColumnIndex("title"));
      Long startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
      Long endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
      Integer category = cursor.getInt(cursor.getColumnIndex("category"));
      String comment = cursor.getString(cursor.getColumnIndex("comment"));
      String rid = cursor.getString(cursor.getColumnIndex("rid"));
      // Only 1 maps to true for closed, canceled and repetition.
      int closedValue = cursor.getInt(cursor.getColumnIndex("closed"));
      boolean closed;
      if (closedValue == 1) {
         closed = true;
      } else {
         closed = false;
      }

      int canceledValue = cursor.getInt(cursor.getColumnIndex("canceled"));
      boolean canceled;
      if (canceledValue == 1) {
         canceled = true;
      } else {
         canceled = false;
      }

      Long updatedAt = cursor.getLong(cursor.getColumnIndex("updatedAt"));
      Long modifiedAt = cursor.getLong(cursor.getColumnIndex("modifiedAt"));
      Long deletedAt = cursor.getLong(cursor.getColumnIndex("deletedAt"));
      Long censoredAt = cursor.getLong(cursor.getColumnIndex("censoredAt"));
      Long titleCensoredAt = cursor.getLong(cursor.getColumnIndex("titleCensoredAt"));
      Long commentCensoredAt = cursor.getLong(cursor.getColumnIndex("commentCensoredAt"));
      Long scheduleDeletedAt = cursor.getLong(cursor.getColumnIndex("scheduleDeletedAt"));
      int repetitionValue = cursor.getInt(cursor.getColumnIndex("repetition"));
      boolean repetition;
      if (repetitionValue == 1) {
         repetition = true;
      } else {
         repetition = false;
      }

      Long lastViewed = cursor.getLong(cursor.getColumnIndex("lastViewed"));
      return new ScheduleAnswerSummary.ScheduleDetail(sid, cid, title, startTime, endTime, category, comment, rid, closed, canceled, updatedAt, modifiedAt, deletedAt, censoredAt, titleCensoredAt, commentCensoredAt, scheduleDeletedAt, p, c, repetition, lastViewed);
   }

   /**
    * For each repeat group in the snapshot, rows belonging to other groups get only their link and
    * repeat info refreshed. The group whose parentSid matches the snapshot writes the snapshot's
    * own schedule row (update first, insert if nothing was updated) and then its members in
    * batched multi-row inserts.
    */
   public final void upsertSchedule(ScheduleSnapshot schedule) {
      List repeatSchedules = schedule.repetition;
      // Without repeat info, a single-slot repeat schedule is built from the current character's entry
      if (repeatSchedules == null) {
         // A null character list leaves ownEntry null, and the built slot needs ownEntry's role,
         // join value and comment.
         Iterator members = (schedule.schedule.characters == null ? null : schedule.schedule.characters.iterator());
         ScheduleSnapshot.CharacterEntry ownEntry = null;

         if (members != null) {
            while(members.hasNext()) {
               ScheduleSnapshot.CharacterEntry it = (ScheduleSnapshot.CharacterEntry)members.next();
               // Only the first entry whose cid equals the current character id is used.
               if (it.cid.equals(SightApplication.instance.getCharacterId())) {
                  ownEntry = it;
                  break;
               }
            }
         }

         ArrayList created = new ArrayList();
         repeatSchedules = created;
         String sid = schedule.schedule.sid;
         Long startTime = schedule.schedule.startTime;
         Long endTime = schedule.schedule.endTime;
         Boolean closed = schedule.schedule.closed;
         Boolean canceled = schedule.schedule.canceled;
         Integer joinValue = ownEntry.join;
         ScheduleSnapshot.ParticipationInfo participation = new ScheduleSnapshot.ParticipationInfo(ownEntry.role, joinValue, ownEntry.comment);
         created.add(new ScheduleSnapshot.RepeatSchedule(sid, Collections.singletonList(new ScheduleSnapshot.ScheduleSlot(sid, startTime, endTime, closed, canceled, participation)), new ScheduleSnapshot.RepeatRule(1, 0, new ArrayList(), 0, TimeZone.getDefault().getID())));
         // Making the schedule its own parent lets the built group pass the parentSid match in the
         // loop below, so the snapshot row is actually written.
         schedule.schedule.parentSid = schedule.schedule.sid;
      }

      Iterator iterator = repeatSchedules.iterator();

      while(iterator.hasNext()) {
         ScheduleSnapshot.RepeatSchedule s = (ScheduleSnapshot.RepeatSchedule)iterator.next();
         // Groups that do not match are only updated, never inserted, so slots without an existing
         // row are left untouched.
         if (!s.parentSid.equals(schedule.schedule.parentSid)) {
            // Slots of other repeat groups only get their parent link and repeat info refreshed
            for (ScheduleSnapshot.ScheduleSlot slot : s.schedules) {
               ContentValues cv = new ContentValues();
               cv.put("parentSid", s.parentSid);
               // The row is flagged as repeating only when the rule's loop count exceeds 1.
               cv.put("repetition", s.rule.loop > 1);
               cv.put("repeatInfo", this.jsonConverter.toJson(s, (new OtherRepeatScheduleToken()).getType()).getBytes());
               this.db.update("t_schedule", cv, "sid = ?", new String[]{slot.sid});
            }
         } else {
            for (ScheduleSnapshot.ScheduleSlot slot : s.schedules) {
               if (slot == null) {
                  continue;
               }

               // Every column is filled from the snapshot, and the key is the snapshot's own sid,
               // not slot.sid. The slot only decides whether this write runs, so a group with
               // several slots writes the same row several times.
               ContentValues cv = new ContentValues();
               cv.put("sid", schedule.schedule.sid);
               cv.put("parentSid", schedule.schedule.parentSid);
               cv.put("cid", schedule.schedule.cid);
               cv.put("title", schedule.schedule.title);
               cv.put("startTime", schedule.schedule.startTime);
               cv.put("endTime", schedule.schedule.endTime);
               cv.put("category", schedule.schedule.category);
               cv.put("rid", schedule.schedule.rid);
               cv.put("comment", schedule.schedule.comment);
               cv.put("closed", schedule.schedule.closed);
               cv.put("canceled", schedule.schedule.canceled);
               cv.put("updatedAt", schedule.updatedAt);
               cv.put("modifiedAt", schedule.schedule.modifiedAt);
               cv.put("repetition", s.rule.loop > 1);
               cv.put("deletedAt", schedule.schedule.deletedAt);
               cv.put("censoredAt", schedule.schedule.censoredAt);
               cv.put("titleCensoredAt", schedule.schedule.titleCensoredAt);
               cv.put("commentCensoredAt", schedule.schedule.commentCensoredAt);
               cv.put("scheduleDeletedAt", schedule.schedule.scheduleDeletedAt);
               cv.put("pushStatus", schedule.schedule.pushStatus);
               cv.put("repeatInfo", this.jsonConverter.toJson(s, (new OwnRepeatScheduleToken()).getType()).getBytes());
               // lastViewed is set from the snapshot's updatedAt, the same value as the updatedAt
               // column.
               cv.put("lastViewed", schedule.updatedAt);
               // Updating first keeps the existing row in place; only when no row matched is an
               // insert tried.
               if (this.db.update("t_schedule", cv, "sid = ?", new String[]{schedule.schedule.sid}) <= 0) {
                  // Conflict mode 4 is CONFLICT_IGNORE, so a clash yields -1 instead of an
                  // exception, and the loop then skips the member insert for this slot.
                  long schedRow = this.db.insertWithOnConflict("t_schedule", null, cv, 4);
                  if (schedRow == -1L) {
                     continue;
                  }
               }

               String eventSid = schedule.schedule.sid;
               List<ScheduleSnapshot.CharacterEntry> members = schedule.schedule.characters;
               // Members are inserted in chunks so that each statement stays within the bind argument limit
               int chunkSize = BaseDao.MAX_SQL_VARIABLES / MEMBER_COLUMN_COUNT.intValue();
               // Worked example with a chunk size of 199 and 450 members: chunks = ceil(450 / 199)
               // = 3. An empty member list gives 0 chunks, and no statement is compiled.
               int chunks = (int)Math.ceil((double)members.size() / chunkSize);

               for(int chunk = 1; chunk <= chunks; ++chunk) {
                  // Only the last chunk takes the remainder; in the example above, chunk 3 gets
                  // 450 - 2 * 199 = 52 rows and the other two get 199 each.
                  int count = chunk == chunks ? members.size() - (chunk - 1) * chunkSize : chunkSize;
                  SQLiteStatement stmt = null;

                  try {
                     StringBuilder sql = new StringBuilder();
                     sql.append("INSERT OR REPLACE INTO t_schedule_member(sid, cid, joinValue, comment, role) VALUES (?, ?, ?, ?, ?)");

                     // The base SQL already holds one value tuple, so count - 1 tuples are
                     // appended, giving exactly count * 5 placeholders.
                     for(int row = 1; row < count; ++row) {
                        sql.append(", (?, ?, ?, ?, ?)");
                     }

                     stmt = this.db.compileStatement(sql.toString());
                     int start = (chunk - 1) * chunkSize;

                     for(int index = start; index < count + start; ++index) {
                        // Parameters are 1-based and laid out row after row; for the third row of
                        // a chunk (index - start = 2) the offset is 10, and parameters 11 to 15
                        // are bound.
                        int offset = (index - start) * MEMBER_COLUMN_COUNT.intValue();
                        ScheduleSnapshot.CharacterEntry entry = members.get(index);
                        stmt.bindString(offset + 1, eventSid);
                        stmt.bindString(offset + 1 + 1, entry.cid);
                        stmt.bindLong(offset + 1 + 2, entry.join.intValue());
                        stmt.bindString(offset + 1 + 3, entry.comment);
                        stmt.bindString(offset + 1 + 4, entry.role);
                     }

                     stmt.executeInsert();
                  } finally {
                     if (stmt != null) {
                        stmt.close();
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Writes summary rows one by one, encoding the participant and answer counts as JSON bytes that
    * readScheduleRecord can parse. t_schedule_member is not touched.
    */
   public final void insertAll(List<ScheduleAnswerSummary.ScheduleDetail> schedules) {
      Iterator<ScheduleAnswerSummary.ScheduleDetail> iterator = schedules.iterator();

      while(iterator.hasNext()) {
         ScheduleAnswerSummary.ScheduleDetail s = iterator.next();
         ContentValues cv = new ContentValues();
         cv.put("sid", s.sid);
         cv.put("cid", s.cid);
         cv.put("title", s.title);
         cv.put("startTime", s.startTime);
         cv.put("endTime", s.endTime);
         cv.put("category", s.category);
         cv.put("rid", s.rid);
         cv.put("comment", s.comment);
         cv.put("closed", s.closed);
         cv.put("canceled", s.canceled);
         cv.put("updatedAt", s.updatedAt);
         Gson converter = this.jsonConverter;
         cv.put("joinStatus", converter.toJson(s.joinStatus, (new AnswerCountsToken()).getType()).getBytes());
         cv.put("character", converter.toJson(s.character, (new ParticipantRefToken()).getType()).getBytes());
         cv.put("modifiedAt", s.modifiedAt);
         cv.put("repetition", s.repetition);
         cv.put("deletedAt", s.deletedAt);
         cv.put("censoredAt", s.censoredAt);
         cv.put("titleCensoredAt", s.titleCensoredAt);
         cv.put("commentCensoredAt", s.commentCensoredAt);
         cv.put("scheduleDeletedAt", s.scheduleDeletedAt);
         cv.put("lastViewed", s.lastViewed);
         cv.put("pushStatus", s.pushStatus);
         // Conflict mode 5 is CONFLICT_REPLACE. An existing row with the same sid is deleted and a
         // new one inserted, so columns not put here, such as parentSid and repeatInfo, end up
         // NULL in the new row.
         this.db.insertWithOnConflict("t_schedule", null, cv, 5);
      }
   }

   /**
    * Binds one record's parameters into a multi-record statement prepared by the caller.
    * chunkStart is the zero-based position just before this record's first placeholder, and the
    * record uses 24 consecutive placeholders. The sid fills positions 1 and 2 and the last three,
    * so the caller's SQL must expect it in those places.
    */
   public final void bindScheduleRecord(ScheduleAnswerSummary.ScheduleDetail copy, SQLiteStatement stmt, int chunkStart) {
      int offset = chunkStart;
      stmt.bindString(offset + 1, copy.sid);
      stmt.bindString(offset + 1 + 1, copy.sid);
      stmt.bindString(offset + 1 + 2, copy.cid);
      stmt.bindString(offset + 1 + 3, copy.title);
      stmt.bindLong(offset + 1 + 4, copy.startTime);
      stmt.bindLong(offset + 1 + 5, copy.endTime);
      stmt.bindLong(offset + 1 + 6, copy.category.intValue());
      // A missing rid leaves its parameter unbound
      if (copy.rid != null) {
         // SQLite treats a parameter left unbound as NULL; every later position keeps its fixed
         // offset whether or not rid is bound.
         stmt.bindString(offset + 1 + 7, copy.rid);
      }

      stmt.bindString(offset + 1 + 8, copy.comment);
      stmt.bindLong(offset + 1 + 9, copy.closed ? 1L : 0L);
      stmt.bindLong(offset + 1 + 10, copy.canceled ? 1L : 0L);
      stmt.bindLong(offset + 1 + 11, copy.updatedAt);
      stmt.bindLong(offset + 1 + 12, copy.modifiedAt);
      stmt.bindLong(offset + 1 + 13, copy.deletedAt);
      stmt.bindLong(offset + 1 + 14, copy.censoredAt);
      stmt.bindLong(offset + 1 + 15, copy.titleCensoredAt);
      stmt.bindLong(offset + 1 + 16, copy.commentCensoredAt);
      stmt.bindLong(offset + 1 + 17, copy.scheduleDeletedAt);
      Gson converter = this.jsonConverter;
      // Both objects are serialized by their class into JSON bytes, the same form
      // readScheduleRecord expects.
      stmt.bindBlob(offset + 1 + 18, converter.toJson(copy.character, ScheduleAnswerSummary.ParticipantRef.class).getBytes());
      stmt.bindBlob(offset + 1 + 19, converter.toJson(copy.joinStatus, ScheduleAnswerSummary.AnswerCounts.class).getBytes());
      Boolean repetition = copy.repetition;
      stmt.bindLong(offset + 1 + 20, repetition != null && repetition ? 1L : 0L);
      stmt.bindString(offset + 1 + 21, copy.sid);
      stmt.bindString(offset + 1 + 22, copy.sid);
      stmt.bindString(offset + 1 + 23, copy.sid);
   }

   /**
    * Each closure in the group gets its closed column updated, and every stored schedule touched
    * receives the same patched repeat info. Closures whose sid has no stored row, or whose row
    * readSchedule rejects, are skipped.
    */
   public final void updateClosedFlags(ScheduleSnapshot.ClosureGroup group) {
      Iterator<ScheduleSnapshot.ScheduleClosure> iterator = group.schedules.iterator();
      ScheduleSnapshot.RepeatSchedule mReschedules = null;

      while(iterator.hasNext()) {
         ScheduleSnapshot.ScheduleClosure u = iterator.next();
         // findSchedule opens and closes its own cursor for each closure, so each iteration costs
         // one schedule query plus one member query.
         ScheduleSnapshot.ScheduleEvent s = this.findSchedule(u.sid);
         if (s == null) {
            continue;
         }

         // The repeat info of the first stored schedule is loaded once and reused for the remaining closures
         if (mReschedules == null) {
            mReschedules = s.repetition;

            // Worked example: closures A (closed) and B (open), and the first stored row's repeat
            // info lists slots A, B and C. A becomes closed, B becomes open, and C keeps its flag.
            // If a sid appears twice in the group, the later closure wins, because j runs upward.
            for(int i = 0; i < mReschedules.schedules.size(); ++i) {
               for(int j = 0; j < group.schedules.size(); ++j) {
                  if (mReschedules.schedules.get(i).sid.equals(group.schedules.get(j).sid)) {
                     mReschedules.schedules.get(i).closed = group.schedules.get(j).closed;
                  }
               }
            }
         }

         ContentValues cv = new ContentValues();
         cv.put("closed", u.closed);
         // The repeat info patched on the first found schedule is written to each closure's row,
         // including rows whose own stored repeat info differed.
         cv.put("repeatInfo", this.jsonConverter.toJson(mReschedules, (new PatchedRepeatScheduleToken()).getType()).getBytes());
         String[] whereArgs = new String[]{String.valueOf(u.sid)};
         this.db.update("t_schedule", cv, "sid = ?", whereArgs);
      }
   }

   static {
      // MEMBER_COLUMN_COUNT has to match both the five columns of the member INSERT and the five
      // binds per row in upsertSchedule.
      MEMBER_COLUMN_COUNT = 5;
      HOURS_PER_DAY = 24;
   }

   /**
    * Each of these TypeToken subclasses supplies Gson with the declared type of the value being
    * serialized at one call site.
    */
   private static final class OwnRepeatScheduleToken extends TypeToken<ScheduleSnapshot.RepeatSchedule> {
      public OwnRepeatScheduleToken() {}
   }

   private static final class OtherRepeatScheduleToken extends TypeToken<ScheduleSnapshot.RepeatSchedule> {
      public OtherRepeatScheduleToken() {}
   }

   private static final class AnswerCountsToken extends TypeToken<ScheduleAnswerSummary.AnswerCounts> {
      public AnswerCountsToken() {}
   }

   private static final class ParticipantRefToken extends TypeToken<ScheduleAnswerSummary.ParticipantRef> {
      public ParticipantRefToken() {}
   }

   private static final class PatchedRepeatScheduleToken extends TypeToken<ScheduleSnapshot.RepeatSchedule> {
      public PatchedRepeatScheduleToken() {}
   }
}
