package app.market

import app.chat.serial.SightDatabaseHelper
import app.database.CurrencyTransfer
import app.database.StorageRepository
import app.model.InventoryModels
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication

/**
 * Success of a gil move: the giver's gil stack loses [count] and the recipient's gains it (database
 * and cache), then the list shows both owners' new currency lists.
 */
class CurrencyTransferAction(
    private val count: Int,
    private val giver: InventoryModels.InventoryItem,
    private val recipient: InventoryModels.InventoryItem,
    private val owner: RetainerItemController
) : (Void?) -> Unit {

    override fun invoke(response: Void?) {
        val giverCid = giver.characterId!!
        val recipientCid = recipient.characterId!!
        // The first currency entry holds the gil stack.
        val giverGil = StorageRepository.getStorageItems(giverCid, "currency")[0].item.stack - count
        val recipientGil = StorageRepository.getStorageItems(recipientCid, "currency")[0].item.stack + count
        val helper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
        if (helper != null) {
            val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                CurrencyTransfer(giverCid, giverGil, recipientGil, recipientCid).execute(database)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        owner.itemListView.hideLoading()
        owner.itemListView.onCurrencyUpdated(
            count,
            giverCid, StorageRepository.getStorageItems(giverCid, "currency"),
            recipientCid, StorageRepository.getStorageItems(recipientCid, "currency")
        )
    }
}
