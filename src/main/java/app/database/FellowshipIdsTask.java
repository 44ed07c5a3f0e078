/*
 * Returns the fellowship ids read through FellowshipDao.getFids as a DatabaseCallback result.
 */
package app.database;

import com.quanefen.sight.db.dao.app.FellowshipDao;

import net.sqlcipher.database.SQLiteDatabase;

import app.chat.serial.DatabaseCallback;

public final class FellowshipIdsTask implements DatabaseCallback {
   @Override
   public final Object execute(SQLiteDatabase database) {
      return (new FellowshipDao(database)).getFids();
   }
}
