/*
 * Reads each t_retainer row whose status equals the id GameDataCache gives for
 * RETAINER_STATUS_ENABLE, maps it with mapRetainer and returns the list, which is empty when none
 * match. It neither begins nor ends a transaction; RetainerDao.getEnabledRetainers wraps it in
 * one. The cursor is closed in finally even if mapping throws.
 */
package app.database;

import java.util.ArrayList;
import java.util.List;

import activity.tracker.GameDataCache;

import app.chat.serial.DatabaseCallback;
import app.model.RetainerSummary.RetainerListing;

import com.quanefen.sight.db.dao.app.RetainerDao;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class EnabledRetainerReader implements DatabaseCallback {

    @Override
    public Object execute(SQLiteDatabase db) {
        int retainerStatus = GameDataCache.instance.getIdByName("RETAINER_STATUS_ENABLE");
        List<RetainerListing> result = new ArrayList<>();
        Cursor cursor = db.query("t_retainer", null, "status = ?", new String[]{String.valueOf(retainerStatus)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                result.add(RetainerDao.mapRetainer(cursor));
            }
            return result;
        } finally {
            cursor.close();
        }
    }
}
