package app.database;

import android.database.Cursor;

import com.quanefen.sight.db.dao.app.SightMasterDao;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import app.chat.serial.DatabaseCallback;

/**
 * Returns the itemIds of listing-expiry rows for one catalogId, after first removing rows older
 * than the market catalog cache period.
 */
public final class MarketExpiryTask implements DatabaseCallback {
   public final Integer catalogId;

   public MarketExpiryTask(Integer catalogId) {
      this.catalogId = catalogId;
   }

   @Override
   public final Object execute(SQLiteDatabase database) {
      String[] whereArgs = new String[1];
      SightMasterDao masterDao = new SightMasterDao(database);
      // Entries older than the expiry period are dropped first; the one-argument constructor reads
      // that period (MARKET_CATALOG_DATA_CACHE, in seconds) into type.
      whereArgs[0] = String.valueOf(System.currentTimeMillis() - masterDao.type * 1000L);
      // createdAt is compared in milliseconds. For example, a period of 3600 removes rows
      // created more than 3,600,000 ms ago.
      database.delete("t_market_listing_expiry", "createdAt < ?", whereArgs);
      // Because the purge runs before this query, expired rows never appear in the result.
      Cursor cursor = database.query("t_market_listing_expiry", (String[])null, "catalogId = ?", new String[]{String.valueOf(this.catalogId)}, (String)null, (String)null, (String)null);
      ArrayList itemIds = new ArrayList();

      try {
         while(cursor.moveToNext()) {
            itemIds.add(cursor.getString(cursor.getColumnIndex("itemId")));
         }
         return itemIds;
      } finally {
         cursor.close();
      }
   }
}
