package app.database;

import android.content.ContentValues;
import android.content.Context;

import activity.tracker.GameDataCache;

import app.chat.serial.DatabaseCallback;
import app.chat.serial.SightDatabaseHelper;
import dao.BaseDao;
import app.model.RetainerSummary.RetainerListing;
import app.model4.MarketListing;
import app.sqlcipher.ProtoUtil;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.RetainerCreateTimeComparator;

import java.util.Collections;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public final class RetainerDao {

    /**
     * Replaces t_retainer as a whole. The delete and every batch insert share one transaction, so
     * if any batch throws, the transaction ends without success and the old rows stay. The
     * caller's list is sorted in place by create time before inserting.
     */
    public static void replaceRetainers(List<RetainerListing> retainers) {
        Context context = SightApplication.instance.getApplicationContext();
        SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");
        if (helper == null) return;

        SQLiteDatabase db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        try {
            ///////////////////////////////////////////////////////
            // delete all old records
            db.delete("t_retainer", null, null);

            // sort the retainers
            Collections.sort(retainers, new RetainerCreateTimeComparator());

            ///////////////////////////////////////////////////////
            // divide the retainers into chunks
            int batchVariableNumber = com.quanefen.sight.db.dao.app.RetainerDao.schemaVersion;
            // batchVariableNumber is used as the count of bound values per row, and dividing the
            // SQL variable limit by it gives rows per statement; with a limit of 999 and 7 values
            // per row, each statement holds 142 rows.
            int batchRecordCount = BaseDao.MAX_SQL_VARIABLES / batchVariableNumber;

            int batchNo = 1;
            // Number of statements is the ceiling of size over rows per batch: 300 retainers at
            // 142 per batch gives 3. An empty list gives 0, so only the delete runs.
            int batchMax = (int) Math.ceil(retainers.size() / (double)batchRecordCount);

            SQLiteStatement statement = null;
            for (;batchNo <= batchMax; batchNo++) {
                try {
                    // Earlier batches are full and the last takes the remainder; with 300
                    // retainers and 142 per batch, the third holds 300 - 2*142 = 16.
                    int chunkRecordCount = batchNo == batchMax ? retainers.size() - (batchNo - 1) * batchRecordCount : batchRecordCount;

                    ///////////////////////////////////////////////////////
                    // build insert or replace statement
                    StringBuilder sqlBuilder = new StringBuilder();
                    sqlBuilder.append("INSERT OR REPLACE INTO t_retainer").
                            append("(").
                            append("retainerId, retainerName, status, isRename, createUnixTime, soldPrice, totalExhibitionPrice").
                            append(") ").
                            append("VALUES (?,?,?,?,?,?,?)");

                    // The first row's placeholder group is already in the literal above, so the
                    // loop adds chunkRecordCount - 1 more groups.
                    for (int i = 1; i < chunkRecordCount; i++) {
                        sqlBuilder.append(", (?,?,?,?,?,?,?)");
                    }

                    statement = db.compileStatement(sqlBuilder.toString());
                    ///////////////////////////////////////////////////////
                    // insert or replace retainers
                    int fromRetainerIndex = (batchNo - 1) * batchRecordCount;
                    int toRetainerIndex = fromRetainerIndex + chunkRecordCount;

                    for (int i = fromRetainerIndex; i < toRetainerIndex; i++) {

                        // Row positions restart at zero in each batch, so with 7 values per row
                        // the third row of a batch binds from offset 14.
                        int offset = (i - fromRetainerIndex) * batchVariableNumber;
                        com.quanefen.sight.db.dao.app.RetainerDao.bindRetainer(retainers.get(i), statement, offset);
                    }

                    statement.execute();
                }
                catch (Throwable e) {
                    // Closes the failing batch's statement and rethrows, so the outer finally ends
                    // the transaction without marking it successful.
                    if (statement != null) {
                        statement.close();
                    }
                    throw e;
                }
                statement.close();
            }
            // Reached only after every batch has executed.
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Returns enabled retainers in cursor order. It returns null when the helper is missing and an
     * empty list when no retainer is enabled.
     */
    public static List<RetainerListing> getEnabledRetainers() {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseCallback<List<RetainerListing>> callback = new EnabledRetainerReader();
        SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");
        if (helper == null) return null;

        SQLiteDatabase db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        List<RetainerListing> result;
        try {
            result = callback.execute(db);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Sets listingCount on the selection row for retainerId. It returns true when at least one row
     * changed, and false when no selection row exists for that id or the helper is missing.
     * Success is marked even when zero rows match.
     */
    public static boolean updateListingCount(final int count, final String retainerId) {
        Context context = SightApplication.instance.getApplicationContext();
        SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");

        if (helper == null) return false;

        SQLiteDatabase db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        try {
            ContentValues values = new ContentValues();
            values.put("listingCount", count);
            int rows = db.update("t_market_listing_retainer_selection", values, "retainerId = ?", new String[]{retainerId});
            boolean updated = rows > 0;
            db.setTransactionSuccessful();
            return updated;
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Unlike updateListingCount, this does not report whether any selection row matched
     * retainerId.
     */
    public static void updatePushStatus(final String retainerId, final boolean pushStatus) {
        Context context = SightApplication.instance.getApplicationContext();
        SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");

        if (helper == null) return;

        SQLiteDatabase db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        try {
            ContentValues values = new ContentValues();
            values.put("pushStatus", pushStatus);
            db.update("t_market_listing_retainer_selection", values, "retainerId = ?", new String[]{retainerId});
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * The reader returns Object, so its list is cast here; null comes back only when the helper is
     * missing.
     */
    public static List<MarketListing> getRetainersWithSelection() {
        Context context = SightApplication.instance.getApplicationContext();
        RetainerSelectionJoinReader callback = new RetainerSelectionJoinReader();
        SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");
        if (helper == null) return null;

        SQLiteDatabase db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        Object result;
        try {
            result = callback.execute(db);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        return (List<MarketListing>) result;
    }

    /**
     * Returns the first enabled row with this retainerId, or null when it is absent or not
     * enabled; any further rows for the id are ignored.
     */
    public static RetainerListing findEnabledRetainer(final String retainerId) {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseCallback<RetainerListing> callback = new DatabaseCallback<RetainerListing>() {
            @Override
            public RetainerListing execute(SQLiteDatabase db) {

                int retainerStatus = GameDataCache.instance.getIdByName("RETAINER_STATUS_ENABLE");
                Cursor cursor = db.query("t_retainer", null, "status = ? and retainerId = ?", new String[]{String.valueOf(retainerStatus), retainerId}, null, null, null);
                try {
                    RetainerListing result = null;
                    if (cursor.moveToFirst()) {
                        result = com.quanefen.sight.db.dao.app.RetainerDao.mapRetainer(cursor);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }
        };
        SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");
        if (helper == null) return null;

        SQLiteDatabase db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        RetainerListing result;
        try {
            result = callback.execute(db);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        return result;
    }
}
