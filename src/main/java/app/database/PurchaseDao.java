/*
 * Stores and reads in-app purchase records in the t_purchase table and reads billing limits, each
 * public method wrapping its work in a DatabaseCallback handed to runInTransaction. That helper
 * gets the app.db database helper, opens the database with its password, runs the callback, and
 * marks the transaction successful only when the callback returns normally. Delete and finish
 * match rows by transactionId, while getPurchase matches by productId.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.chat.serial.DatabaseCallback;
import app.chat.serial.SightDatabaseHelper;
import app.model4.BillingLimit;
import app.model4.MarketFormData;
import app.sqlcipher.ProtoUtil;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.SightMasterDao;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class PurchaseDao {
    /**
     * Deletes the rows whose transactionId column equals the argument; whether any row matched is
     * computed but not used.
     */
    public static void deletePurchase(final String productId) {
        runInTransaction(new DatabaseCallback<Boolean>() {
            @Override
            public final Boolean execute(SQLiteDatabase sqLiteDatabase) {
                int i = SightMasterDao.TYPE_UNUSED;
                return Boolean.valueOf(sqLiteDatabase.delete("t_purchase", "transactionId = ?", new String[]{productId}) > 0);
            }
        }).booleanValue();
    }

    /**
     * Sets finished to 1 on the rows whose transactionId equals str, the counterpart of the 0
     * written by savePurchase.
     */
    public static void markPurchaseFinished(final String str) {
        runInTransaction(new DatabaseCallback<Boolean>() {
            @Override
            public final Boolean execute(SQLiteDatabase sQLiteDatabase) {
                int i = SightMasterDao.TYPE_UNUSED;
                ContentValues contentValues = new ContentValues();
                contentValues.put("finished", 1);
                return Boolean.valueOf(sQLiteDatabase.update("t_purchase", contentValues, "transactionId = ?", new String[]{str}) > 0);
            }
        }).booleanValue();
    }

    /** Keeps a purchase the store paid until the server finishes it: its transaction, product and the store's token. */
    public static void savePurchase(final String transactionId, final String productId, final String purchaseToken) {
        // replace inserts the row, or overwrites an existing row that collides with it on a unique
        // constraint, and the written record starts with finished set to 0.
        runInTransaction(new DatabaseCallback<Boolean>() {
            @Override
            public final Boolean execute(SQLiteDatabase sQLiteDatabase) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("transactionId", transactionId);
                contentValues.put("productId", productId);
                contentValues.put("finished", 0);
                contentValues.put("purchase_token", purchaseToken);
                return Boolean.valueOf(sQLiteDatabase.replace("t_purchase", null, contentValues) != -1);
            }
        });
    }

    /**
     * Null when no database helper is available, otherwise the ranges built by BillingLimitsQuery.
     */
    public static List<BillingLimit> getBillingLimits() {
        return runInTransaction(new BillingLimitsQuery());
    }

    /**
     * Returns the first t_purchase row whose productId equals str, mapping productId,
     * transactionId, the finished flag (true only for 1) and purchase_token into a MarketFormData;
     * null when no row matches or no helper exists.
     */
    public static MarketFormData getPurchase(final String str) {
        return runInTransaction(new DatabaseCallback<MarketFormData>() {
            @Override
            public final MarketFormData execute(SQLiteDatabase sQLiteDatabase) {
                int i = SightMasterDao.TYPE_UNUSED;
                Cursor query = sQLiteDatabase.query("t_purchase", null, "productId = ?", new String[]{str}, null, null, null);
                try {
                    if (!query.moveToFirst()) {
                        return null;
                    }
                    MarketFormData marketFormData = new MarketFormData();
                    marketFormData.name = query.getString(query.getColumnIndex("productId"));
                    marketFormData.value = query.getString(query.getColumnIndex("transactionId"));
                    marketFormData.enabled = query.getInt(query.getColumnIndex("finished")) == 1;
                    marketFormData.note = query.getString(query.getColumnIndex("purchase_token"));
                    return marketFormData;
                } finally {
                    // Closes the cursor on both the no-match return and the found return.
                    query.close();
                }
            }
        });
    }

    // Runs the callback inside a transaction on the app database; returns null when no helper is available.
    private static <T> T runInTransaction(DatabaseCallback<T> callback) {
        Context context = SightApplication.instance.getApplicationContext();
        SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "app.db");
        if (helper == null) {
            return null;
        }
        SQLiteDatabase database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        T result;
        try {
            result = callback.execute(database);
            // Reached only if execute returned without throwing, so a failing callback leaves the
            // transaction unmarked and endTransaction rolls it back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }
}
