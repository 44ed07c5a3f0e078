/*
 * Builds the list of fellowships together with their read-state timestamps. Every row of
 * t_fellowship is first mapped to a FreeCompanyInfo. Each one is then paired with the timestamp
 * map that SightMasterDao.getTimestamps returns for its fid, forming a FreeCompanyReadState.
 * Results follow the order the query returns rows, since no ordering is requested.
 */
package app.database;

import com.quanefen.sight.db.dao.app.FellowshipDao;
import com.quanefen.sight.db.dao.app.SightMasterDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.model.FreeCompanyInfo;
import app.model.FreeCompanyReadState;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import app.chat.serial.DatabaseCallback;

public final class FellowshipsTask implements DatabaseCallback {
   @Override
   public final Object execute(SQLiteDatabase database) {
      Object columnsPerRow = FellowshipDao.columnsPerRow;
      SightMasterDao masterDao = new SightMasterDao(0, database);
      Cursor cursor = database.query("t_fellowship", (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null);
      ArrayList fellowships = new ArrayList();

      try {
         while(cursor.moveToNext()) {
            fellowships.add(FellowshipDao.fromCursor(cursor));
         }
      } finally {
         // The cursor is closed before the per-fellowship timestamp lookups begin, so this method
         // keeps only one of its own cursors open at a time.
         cursor.close();
      }

      ArrayList states = new ArrayList();
      Iterator iterator = fellowships.iterator();

      while(iterator.hasNext()) {
         FreeCompanyInfo info = (FreeCompanyInfo)iterator.next();
         // One timestamp lookup runs per fellowship, so the number of queries grows with the
         // number of fellowships.
         HashMap timestamps = masterDao.getTimestamps(info.freeCompanyFid);
         FreeCompanyReadState state = new FreeCompanyReadState(timestamps, info);
         states.add(state);
      }

      return states;
   }
}
