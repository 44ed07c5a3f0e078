package app.database;

import android.content.Context;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.FellowshipBbsDao;
import com.quanefen.sight.db.dao.app.FellowshipDetailDao;
import com.quanefen.sight.db.dao.app.FellowshipMemberDao;
import com.quanefen.sight.db.dao.app.SightMasterDao;

import app.sqlcipher.ProtoUtil;

import java.util.ArrayList;
import java.util.List;

import app.model.EmoteMessage;
import app.model.FreeCompanyMember;
import app.model.FreeCompanyProfile;
import app.model.FreeCompanyReadState;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import app.chat.serial.DatabaseCallback;
import app.chat.serial.SightDatabaseHelper;

public final class FellowshipQuery {
   public static List<FreeCompanyReadState> loadFellowships() {
      Context context = SightApplication.instance.getApplicationContext();
      DatabaseCallback callback = new FellowshipsTask();
      SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");
      // A missing helper yields null with no database work done, so callers must handle null as
      // well as a list.
      if (helper == null) {
         return null;
      }

      Object result;
      // The handle is used inside a transaction. setTransactionSuccessful is reached only if the
      // task returns normally, and the finally ends the transaction even when the task throws.
      SQLiteDatabase database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
      try {
         result = callback.execute(database);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      // Unchecked cast; FellowshipsTask returns a list of FreeCompanyReadState objects.
      return (List)result;
   }

   public static List<EmoteMessage> loadBbs(final String fid) {
      Context context = SightApplication.instance.getApplicationContext();
      DatabaseCallback<List<EmoteMessage>> callback = new DatabaseCallback() {
         @Override
         public final Object execute(SQLiteDatabase db) {
            Object columnCount = FellowshipBbsDao.BBS_COLUMN_COUNT;
            // Selects all columns of this fellowship's posts, newest first by created_at.
            Cursor cursor = db.query("t_fellowship_bbs", (String[])null, "fid = ?", new String[]{fid}, (String)null, (String)null, "created_at DESC");
            ArrayList posts = new ArrayList();

            try {
               while(cursor.moveToNext()) {
                  // Each row is mapped by FellowshipBbsDao.readMessage. The finished list is
                  // returned before the finally closes the cursor, so no object depends on the
                  // open cursor.
                  posts.add(FellowshipBbsDao.readMessage(cursor));
               }
               return posts;
            } finally {
               cursor.close();
            }
         }
      };
      SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");
      if (helper == null) {
         return null;
      }

      Object result;
      SQLiteDatabase database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
      try {
         result = callback.execute(database);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      return (List)result;
   }

   public static FreeCompanyProfile loadDetail(final String fid) {
      Context context = SightApplication.instance.getApplicationContext();
      DatabaseCallback<FreeCompanyProfile> callback = new DatabaseCallback() {
         @Override
         public final Object execute(SQLiteDatabase db) {
            FellowshipDetailDao detailDao = new FellowshipDetailDao(db);
            Cursor cursor = db.query("t_fellowship_detail", (String[])null, "fid = ?", new String[]{fid}, (String)null, (String)null, (String)null);

            FreeCompanyProfile profile;
            try {
               // Only the first matching row is used. With no row the result is null, the same
               // value returned when the helper is missing, so callers cannot tell the two apart.
               if(cursor.moveToFirst()) {
                  profile = detailDao.fromCursor(cursor);
               } else {
                  profile = null;
               }
            } finally {
               cursor.close();
            }

            return profile;
         }
      };
      SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");
      if (helper == null) {
         return null;
      }

      Object result;
      SQLiteDatabase database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
      try {
         result = callback.execute(database);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      return (FreeCompanyProfile)result;
   }

   public static List<FreeCompanyMember> loadMembers(final String fid) {
      Context context = SightApplication.instance.getApplicationContext();
      DatabaseCallback<List<FreeCompanyMember>> callback = new DatabaseCallback() {
         @Override
         public final Object execute(SQLiteDatabase db) {
            Object columnsPerRow = FellowshipMemberDao.columnsPerRow;
            // Members come back in joining order, oldest first by joined_at.
            Cursor cursor = db.query("t_fellowship_members", (String[])null, "fid = ?", new String[]{fid}, (String)null, (String)null, "joined_at ASC");
            ArrayList members = new ArrayList();

            try {
               while(cursor.moveToNext()) {
                  members.add(FellowshipMemberDao.fromCursor(cursor));
               }
               return members;
            } finally {
               cursor.close();
            }
         }
      };
      SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");
      if (helper == null) {
         return null;
      }

      Object result;
      SQLiteDatabase database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
      try {
         result = callback.execute(database);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      return (List)result;
   }

   /**
    * Reads one stored time for a fellowship and a type key from t_fellowship_timestamp. It returns
    * 0 both when the helper is missing and when no row matches fid and type, so 0 means no
    * recorded time.
    */
   public static long loadTimestamp(String fid, String type) {
      SightDatabaseHelper helper = SightDatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "app.db");
      Long timestamp;
      if (helper == null) {
         timestamp = 0L;
      } else {
         SQLiteDatabase database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
         try {
            int unusedType = SightMasterDao.TYPE_UNUSED;
            android.database.Cursor cursor = database.query("t_fellowship_timestamp", (String[])null, "fid = ? AND type = ?", new String[]{fid, type}, (String)null, (String)null, (String)null);

            long value;
            try {
               if(cursor.moveToFirst()) {
                  // The column is found by name, so its position in the table does not matter.
                  value = cursor.getLong(cursor.getColumnIndex("timestamp"));
               } else {
                  value = 0L;
               }
            } finally {
               cursor.close();
            }

            timestamp = value;
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      }
      return timestamp;
   }

   /**
    * Same open, run and end sequence as loadFellowships, delegating to FellowshipIdsTask.
    */
   public static List<String> loadFellowshipIds() {
      Context context = SightApplication.instance.getApplicationContext();
      DatabaseCallback callback = new FellowshipIdsTask();
      SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");
      if (helper == null) {
         return null;
      }

      Object result;
      SQLiteDatabase database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
      try {
         result = callback.execute(database);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      return (List)result;
   }

   /**
    * Stores a timestamp for fid and type through SightMasterDao.upsertTimestamp, inside its own
    * transaction.
    */
   public static void saveTimestamp(long timestamp, String fid, String type) {
      SightDatabaseHelper helper = SightDatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "app.db");
      Boolean saved;
      if (helper == null) {
         saved = false;
      } else {
         SQLiteDatabase database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
         try {
            saved = new SightMasterDao(0, database).upsertTimestamp(timestamp, fid, type);
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      }
      // The upsert's result is unboxed and discarded, so callers get no signal of a failed write
      // or a missing helper.
      saved.booleanValue();
   }
}
