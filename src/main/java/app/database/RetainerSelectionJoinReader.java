/*
 * Lists enabled retainers joined to their market selection. The LEFT JOIN keeps retainers that
 * have no selection row, and their selection columns come back NULL. Each row is mapped by
 * mapSelection along with a running number that starts at 1.
 */
package app.database;

import java.util.ArrayList;
import java.util.List;

import activity.tracker.GameDataCache;

import app.chat.serial.DatabaseCallback;
import app.model4.MarketListing;

import com.quanefen.sight.db.dao.app.RetainerDao;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class RetainerSelectionJoinReader implements DatabaseCallback {
    @Override
    public Object execute(SQLiteDatabase db) {
        int retainerStatus = GameDataCache.instance.getIdByName("RETAINER_STATUS_ENABLE");
        List<MarketListing> result = new ArrayList<>();

        String query = "SELECT t1.*, t2.registeredTown, t2.taxRate, t2.listingCount, t2.expiryDate, t2.pushStatus " +
                "FROM " +
                "t_retainer t1 LEFT JOIN " +
                "t_market_listing_retainer_selection t2 " +
                "ON t1.retainerId = t2.retainerId " +
                "WHERE status = ?";

        Cursor cursor = db.rawQuery(query, new String[]{ String.valueOf(retainerStatus) });
        try {
            // no is the 1-based position in cursor order; the query has no ORDER BY, so numbering
            // follows the order SQLite returns rows.
            int no = 1;
            while (cursor.moveToNext()) {
                result.add(RetainerDao.mapSelection(cursor, no));
                no++;
            }
            return result;
        }
        finally {
            cursor.close();
        }
    }
}
