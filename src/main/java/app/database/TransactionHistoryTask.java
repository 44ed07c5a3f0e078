/*
 * Loads a retainer's sale history and joins each sale with its item configuration. execute reads
 * the t_transaction_history rows for retainerId, newest first, into MarketSaleRecord objects. It
 * gathers their distinct catalog ids and loads the matching ItemConfig entries with one
 * GameDataLoader call. Each sale whose item is found is then wrapped with that item in an
 * ExtendedHistoryEntry.
 */
package app.database;

import android.database.Cursor;

import app.model2.ItemConfig;

import com.quanefen.sight.db.dao.app.SettingBinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.model.MarketItemHistory;

import net.sqlcipher.database.SQLiteDatabase;

import app.chat.serial.DatabaseCallback;

public final class TransactionHistoryTask implements DatabaseCallback {
   public final String retainerId;

   public TransactionHistoryTask(String retainerId) {
      this.retainerId = retainerId;
   }

   @Override
   public final Object execute(SQLiteDatabase database) {
      Object schemaVersion = SettingBinder.schemaVersion;
      ArrayList records = new ArrayList();
      // Ordering by buyRealDate descending puts the latest sale first, and that order carries
      // through to the returned list.
      Cursor cursor = database.query("t_transaction_history", (String[])null, "retainerId = ?", new String[]{this.retainerId}, (String)null, (String)null, "buyRealDate DESC");

      try {
         while(cursor.moveToNext()) {
            Integer catalogId = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("catalogId")));
            Integer stack = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("stack")));
            Integer hq = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("hq")));
            String icon = cursor.getString(cursor.getColumnIndex("icon"));
            records.add(new MarketItemHistory.MarketSaleRecord(catalogId, stack, hq, icon, Integer.valueOf(cursor.getInt(cursor.getColumnIndex("sellPrice"))), cursor.getString(cursor.getColumnIndex("buyCharacterName")), Long.valueOf(cursor.getLong(cursor.getColumnIndex("buyRealDate")))));
         }
      } finally {
         cursor.close();
      }

      // The set removes repeated catalog ids, so an item sold several times is requested once. For
      // example, sales with ids 5, 5 and 9 ask for 5 and 9, in set iteration order.
      HashSet catalogIds = new HashSet();
      Iterator recordIterator = records.iterator();

      while(recordIterator.hasNext()) {
         MarketItemHistory.MarketSaleRecord record = (MarketItemHistory.MarketSaleRecord)recordIterator.next();
         catalogIds.add(record.catalogId);
      }

      ArrayList idList = new ArrayList(catalogIds);
      java.util.List items = GameDataLoader.loadItemsByIds(idList);
      ArrayList entries = new ArrayList();
      Iterator saleIterator = records.iterator();

      while(saleIterator.hasNext()) {
         MarketItemHistory.MarketSaleRecord sale = (MarketItemHistory.MarketSaleRecord)saleIterator.next();
         Object match = null;
         Iterator itemIterator = items.iterator();
         if(itemIterator != null) {
            while(itemIterator.hasNext()) {
               Object candidate = itemIterator.next();
               ItemConfig item = (ItemConfig)candidate;
               // Linear search for the first loaded item whose id equals the sale's catalogId. The
               // total cost grows with the number of sales times the number of items.
               if(sale.catalogId.equals(item.id)) {
                  match = candidate;
                  break;
               }
            }
         }

         ItemConfig matchedItem = (ItemConfig)match;
         // Sales whose catalog id has no loaded item are left out, not returned without an item.
         if(matchedItem != null) {
            MarketItemHistory.ExtendedHistoryEntry entry = new MarketItemHistory.ExtendedHistoryEntry(matchedItem, sale);
            entries.add(entry);
         }
      }

      return entries;
   }
}
