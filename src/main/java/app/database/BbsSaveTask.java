/*
 * Replaces the stored bulletin-board posts of one fellowship and records when that happened.
 * execute deletes every t_fellowship_bbs row for fid. It then inserts the response's posts with
 * multi-row INSERT statements, each sized to fit the bound-variable limit. Finally it writes two
 * timestamps through SightMasterDao: the server's update time, and the current local time as the
 * read time. As a DatabaseCallback, it runs against a database handed in by its caller.
 */
package app.database;

import com.quanefen.sight.db.dao.app.FellowshipBbsDao;
import com.quanefen.sight.db.dao.app.SightMasterDao;
import com.quanefen.sight.dto.response.FellowshipBbsResponse;

import dao.BaseDao;

import java.util.List;

import app.model.EmoteMessage;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import app.chat.serial.DatabaseCallback;

public final class BbsSaveTask implements DatabaseCallback {
   public final String fid;
   public final FellowshipBbsResponse response;

   public BbsSaveTask(FellowshipBbsResponse response, String fid) {
      this.fid = fid;
      this.response = response;
   }

   @Override
   public final Object execute(SQLiteDatabase database) {
      FellowshipBbsDao bbsDao = new FellowshipBbsDao(database);
      SightMasterDao masterDao = new SightMasterDao(0, database);
      String[] whereArgs = new String[]{this.fid};
      // Existing rows are removed before inserting, so posts absent from the new response
      // disappear. With an empty post list the fellowship ends up with no posts, but both
      // timestamps are still written.
      database.delete("t_fellowship_bbs", "fid = ?", whereArgs);
      String fid = this.fid;
      FellowshipBbsResponse response = this.response;
      List<EmoteMessage> posts = response.getBbs();
      Integer columnCount = FellowshipBbsDao.BBS_COLUMN_COUNT;
      SQLiteStatement statement = null;

      try {
         // Rows are inserted in batches so that one statement stays within the bound-variable limit
         int rowsPerBatch = BaseDao.MAX_SQL_VARIABLES / columnCount.intValue();
         // Example: if rowsPerBatch is 142 and there are 300 posts, batchCount is ceil(300 / 142)
         // = 3. With no posts it is 0 and the loop never runs.
         int batchCount = (int)Math.ceil((double)posts.size() / rowsPerBatch);

         for(int batch = 1; batch <= batchCount; ++batch) {
            int rowCount;
            if(batch == batchCount) {
               // Only the last batch can be short. With the numbers above it holds 300 - 2 * 142 =
               // 16 rows.
               rowCount = posts.size() - (batch - 1) * rowsPerBatch;
            } else {
               rowCount = rowsPerBatch;
            }

            StringBuilder sql = new StringBuilder();
            sql.append(FellowshipBbsDao.INSERT_BBS_SQL);

            // This loop appends rowCount - 1 placeholder groups, one fewer than the rows bound
            // below, so the base INSERT_BBS_SQL is relied on to carry the first row's group.
            for(int row = 1; row < rowCount; ++row) {
               sql.append(", " + BaseDao.placeholders(columnCount.intValue()));
            }

            statement = bbsDao.db.compileStatement(sql.toString());
            int start = (batch - 1) * rowsPerBatch;
            int end = rowCount + start;

            for(int index = start; index < end; ++index) {
               // Each row's values start columnCount positions after the previous row's, and
               // SQLite parameters are 1-based, hence the +1 to +7 below.
               int offset = (index - start) * columnCount.intValue();
               EmoteMessage post = posts.get(index);
               statement.bindString(offset + 1, fid);
               statement.bindString(offset + 2, post.cid);
               statement.bindString(offset + 3, post.name);
               statement.bindString(offset + 4, post.world);
               statement.bindLong(offset + 5, post.emoteId);
               statement.bindString(offset + 6, post.text);
               statement.bindLong(offset + 7, post.createdAt);
            }

            // One executeInsert writes the whole batch of rows.
            statement.executeInsert();
            statement.close();
            // Clearing the reference after closing keeps the finally block from closing the
            // statement twice. If binding or inserting throws, the finally closes the statement
            // that is still open.
            statement = null;
         }
      } finally {
         if(statement != null) {
            statement.close();
         }

      }

      // Reached only after every batch succeeds; an exception above skips both timestamp writes.
      masterDao.upsertTimestamp(response.getUpdatedAt(), fid, "bbs_updated_at");
      masterDao.upsertTimestamp(System.currentTimeMillis(), fid, "bbs_reading_at");
      return Boolean.TRUE;
   }
}
