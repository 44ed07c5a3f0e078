/*
 * Reconciles a purchase update with the local purchase records. On an OK result with purchases,
 * each purchased entry is looked up by a key taken from its JSON, and an existing record that is
 * not finished is sent back to verification. Pending and other states show errors. On an OK result
 * with no purchases, every stored record is read through StoredPurchasesQuery. Records that are
 * unfinished and still have a purchase token are handed to the UI, and the rest are deleted.
 */
package app.purchase

import billing.PurchaseResultListener
import app.chat.serial.SightDatabaseHelper
import app.database.PurchaseDao
import json.JsonConverter
import app.model4.MarketFormData
import app.sqlcipher.ProtoUtil
import app.chat.serial.DatabaseCallback
import net.sqlcipher.database.SQLiteDatabase
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class PurchaseUpdateProcessor(val presenter: BillingManager) :
    PurchaseResultListener {

    override fun onPurchasesUpdated(
        result: BillingResult,
        purchases: List<Purchase>
    ) {
        when {
            result.responseCode == 0 -> {
                if (purchases.isNotEmpty()) {
                    // The loading image is shown once for the whole list and hidden again after
                    // the loop.
                    presenter.purchaseCallback?.showLoading(R.drawable.loading_letter_moogle, true)
                    val converter = JsonConverter()
                    // Used only to tell whether a purchase with no local record is the final
                    // entry.
                    val lastIndex = purchases.size - 1
                    for ((index, purchase) in purchases.withIndex()) {
                        purchase.purchaseState
                        val json = purchase.originalJson
                        val status = purchase.purchaseState
                        // 1 = purchased, 2 = pending
                        when (status) {
                            1 -> {
                                val payload =
                                    converter.fromJson(PurchasePayload::class.java, json)
                                val data = PurchaseDao.getPurchase(payload.purchaseKey())
                                if (data == null) {
                                    // A purchase with no record is skipped. For example, with
                                    // three purchases, one missing at index 0 or 1 is passed over,
                                    // while one missing at index 2 hides the loading image and
                                    // returns early.
                                    if (index == lastIndex) {
                                        presenter.purchaseCallback?.hideLoading()
                                        return
                                    }
                                } else {
                                    // A record whose enabled flag is true is left alone, and
                                    // enabled is read from the finished column in
                                    // StoredPurchasesQuery.
                                    if (!data.enabled) {
                                        presenter.purchaseCallback?.showLoading(
                                            R.drawable.loading_letter_moogle,
                                            true
                                        )
                                        presenter.verifyPurchase(purchase)
                                    }
                                }
                            }
                            // A pending purchase shows its own error, and the loop goes on to the
                            // next entry.
                            2 -> {
                                presenter.purchaseCallback?.hideLoading()
                                presenter.purchaseCallback?.showErrorMessage("ANDROID_ERROR_PAYMENT_PURCHASE_STATE_PENDING", null)
                            }
                            else -> {
                                presenter.purchaseCallback?.hideLoading()
                                presenter.purchaseCallback?.showErrorMessage("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
                            }
                        }
                    }
                    presenter.purchaseCallback?.hideLoading()
                } else {
                    // With no purchases reported, the cleanup works only from what is stored in
                    // app.db.
                    val context = SightApplication.instance.applicationContext
                    val query = StoredPurchasesQuery()
                    var stored: Any? = null
                    val helper = SightDatabaseHelper.getInstance(context, "app.db")
                    // The database is opened only when a helper is found.
                    if (helper != null) {
                        val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                        // endTransaction runs even if the query throws, but
                        // setTransactionSuccessful is reached only when execute returns.
                        try {
                            stored = query.execute(database)
                            database.setTransactionSuccessful()
                        } finally {
                            database.endTransaction()
                        }
                    }
                    // The cast is unchecked because stored is typed Any?.
                    @Suppress("UNCHECKED_CAST")
                    val list = stored as List<MarketFormData>
                    for (data in list) {
                        // Unfinished records that still carry a note go back to the UI; the rest are removed.
                        if (!data.enabled && !data.note.isNullOrEmpty()) {
                            presenter.purchaseCallback?.hideLoading()
                            presenter.purchaseCallback?.showUnfinishedPurchase(data)
                        } else {
                            // Deletes by value, which holds the transactionId column. For example,
                            // a record with finished 1, or one with finished 0 and no token, is
                            // removed here.
                            PurchaseDao.deletePurchase(data.value)
                        }
                    }
                    presenter.purchaseCallback?.hideLoading()
                }
            }
            else -> {
                presenter.purchaseCallback?.hideLoading()
                presenter.purchaseCallback?.showErrorMessage("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
            }
        }
    }
}

/** Every purchase record kept in app.db (t_purchase), in the form PurchaseDao.getPurchase gives one. */
private class StoredPurchasesQuery : DatabaseCallback<List<MarketFormData>> {
    override fun execute(db: SQLiteDatabase): List<MarketFormData> {
        // With every argument null, the query returns all columns of every t_purchase row in no
        // stated order.
        val cursor = db.query("t_purchase", null, null, null, null, null, null)
        try {
            val list = ArrayList<MarketFormData>()
            while (cursor.moveToNext()) {
                val data = MarketFormData()
                data.name = cursor.getString(cursor.getColumnIndex("productId"))
                data.value = cursor.getString(cursor.getColumnIndex("transactionId"))
                // Only a stored 1 counts as finished; 0 or any other value gives false.
                data.enabled = cursor.getInt(cursor.getColumnIndex("finished")) == 1
                // The token becomes note, and the cleanup above keys on it when deciding whether
                // to show a record or delete it.
                data.note = cursor.getString(cursor.getColumnIndex("purchase_token"))
                list.add(data)
            }
            return list
        } finally {
            cursor.close()
        }
    }
}
