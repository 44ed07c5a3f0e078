/*
 * Drives the market purchase confirm screen. buildPurchaseView works out how many of the item the
 * character already holds, resolves its materia links and dyes, and then hands one EntryPair to
 * the view. purchase first asks for a sales preview to get a transaction id, and only then does
 * the companion's purchaseItem send the buy request with that id. loadWallet and purchase each
 * show the loading indicator; the wallet call's onCompleted or LoadingHideAction hides it again.
 */
package app.market

import android.content.Context
import com.quanefen.sight.dto.request.MarketRequest
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model.ItemDetail
import app.model.InventoryModels
import app.model.TransactionUpdate
import activity.tracker.GameDataCache
import app.provider.BaseApiProvider
import app.provider.PaymentProvider
import app.provider.WorldRequests
import app.memory.RetainerStorage
import app.model2.ItemLink
import app.model2.Stain
import net.sqlcipher.database.SQLiteDatabase
import app.ui.view.MarketPurchaseConfirmView
import app.database.GameDataLoader
import app.database.ItemStackAccessor
import app.chat.serial.SightDatabaseHelper
import app.sqlcipher.ProtoUtil

class MarketPurchasePresenter(
    private val context: Context,
    val marketView: MarketPurchaseConfirmView,
    private val index: Int
) {
    /**
     * Resolved once per presenter and compared with an item config's groupId, to tell whether the
     * item being bought is itself a dye.
     */
    private val stainCategoryId = GameDataCache.instance.getGameIdByName("ITEM_CATEGORY_STAIN")

    fun loadWallet() {
        marketView.showLoading(R.drawable.loading_letter_moogle, true)
        PaymentProvider.getInstance().getWallet(
            { response: WalletResponse? -> if (response != null) marketView.showWallet(response) },
            onCompleted = { marketView.hideLoading() }
        )
    }

    fun buildPurchaseView(entry: ItemDetail.ItemEntry, priceProvider: String, pricePurchase: String?) {
        // The held count is shown only for catalog ids the game data cache knows.
        if (GameDataCache.instance.containsId(entry.catalogId)) {
            val characterId = SightApplication.instance.getMyCharacterId()
            val catalogId: Int = entry.catalogId
            // Creates the shared RetainerStorage singleton when none exists, so the storage map
            // lookup below always has an instance.
            var storage = RetainerStorage.instance
            if (storage == null) {
                storage = RetainerStorage()
                RetainerStorage.instance = storage
            }
            // Takes the character's "crystal" group; a missing group gives null, which falls
            // through to the database read.
            val itemsMap = storage.getStorageMap(characterId)["crystal"]
            val crystal = itemsMap?.firstOrNull { it.item.catalogId == catalogId }
            val count = if (crystal == null) {
                // Not found among the stored crystals: read the held count from the local database
                val applicationContext = SightApplication.instance.applicationContext
                val query = ItemStackAccessor(characterId, catalogId, 0)
                val helper = SightDatabaseHelper.getInstance(applicationContext, "app.db")
                var result: Any? = null
                if (helper != null) {
                    val database: SQLiteDatabase =
                        ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                    // The transaction is marked successful only after execute returns, and the
                    // finally block ends it even when the query throws.
                    try {
                        result = query.execute(database)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                (result as Number).toInt()
            } else {
                crystal.item.stack
            }
            marketView.showPossessedCount(count)
        }

        // A LinkedHashSet drops repeated materia keys but keeps their first-seen order, so keys 5,
        // 5, 7 become the id list 5, 7.
        val materiaIds = LinkedHashSet<Int>()
        if (entry.materia != null && entry.materia.isNotEmpty()) {
            for (materia in entry.materia) {
                materiaIds.add(materia.key)
            }
        }

        val links = if (materiaIds.isNotEmpty()) {
            GameDataLoader.loadItemLinks(ArrayList(materiaIds))
        } else {
            emptyList()
        }

        // Gets one element per materia slot in entry order, so repeated keys appear again here,
        // with null where no loaded link matches both key and grade; it stays empty when no links
        // were loaded.
        val materiaList = ArrayList<ItemLink?>()
        if (links.isNotEmpty()) {
            for (materia in entry.materia) {
                materiaList.add(links.firstOrNull(PurchaseRecordMatcher(materia)))
            }
        }

        var stainEntries: List<Stain>? = null
        if (entry.toIntegerList() != null && entry.toIntegerList().isNotEmpty()) {
            val stains = GameDataLoader.loadStains(entry.toIntegerList() as List<Int>)
            stainEntries = stains
        }

        val gearPair = GameDataLoader.loadItemConfig(entry.catalogId)
        var finalStains: List<Stain>? = null
        // When the item's own config is in the stain category, it is a dye, and the stain named by
        // its categoryArg replaces any stains listed on the entry.
        if (gearPair != null && gearPair.groupId == stainCategoryId) {
            val dye = GameDataLoader.loadStain(gearPair.categoryArg)
            if (dye != null) {
                finalStains = listOf(dye)
            }
        }
        // Falls back to the entry's stains when the item is not a dye or its stain could not be
        // loaded; this may still be null.
        if (finalStains == null) {
            finalStains = stainEntries
        }

        marketView.showPurchaseConfirm(
            ItemDetail.EntryPair(entry, priceProvider, pricePurchase, gearPair, materiaList, finalStains)
        )
    }

    /**
     * The purchase needs a transaction id from the preview request, so the buy call is made only
     * from the preview's success callback.
     */
    fun purchase(entry: ItemDetail.EntryPair, price: Int, pointType: Int) {
        marketView.showLoading(R.drawable.loading_letter_moogle, true)
        WorldRequests.getInstance().requestPreviewSales(
            { n: TransactionUpdate? ->
                if (n != null) purchaseItem(price, pointType, entry, this, n.transactionId)
            },
            { e: Exception ->
                if (e is ApiException) {
                    val code = e.error?.name
                    // This error code makes the payment provider resume its pending transaction.
                    if ("SERVER_ERROR_PAYMENT_USE_UNFINISHED" == code) {
                        PaymentProvider.getInstance().resumeTransaction(null, null, null, true)
                    }
                }
            }
        )
    }

    companion object {
        /**
         * The buy request carries the preview's transaction id. Success goes to MarketBuyAction,
         * and errors go to BuyErrorHandlerLambda, which receives every purchase argument.
         * LoadingHideAction is passed as well, and it gets the presenter.
         */
        fun purchaseItem(
            price: Int,
            pointType: Int,
            entry: ItemDetail.EntryPair,
            presenter: MarketPurchasePresenter,
            transactionId: String
        ) {
            val catalogId: Int = entry.entry.catalogId
            val itemId: String = entry.entry.itemId
            WorldRequests.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
                { headers ->
                    SightApplication.instance.marketService.purchaseItem(
                        headers,
                        pointType,
                        MarketRequest.PurchaseItem(transactionId, catalogId, itemId, price)
                    )
                },
                null,
                MarketBuyAction(entry, presenter, price),
                BuyErrorHandlerLambda(price, pointType, entry, presenter, transactionId),
                LoadingHideAction(presenter),
                true,
                false,
                null
            ))
        }
    }

    /**
     * Matches a loaded item link to a materia slot by key first and then by grade, so links with
     * the same key but another grade are not chosen.
     */
    class PurchaseRecordMatcher(private val materia: InventoryModels.Materia) : (ItemLink?) -> Boolean {
        override fun invoke(it: ItemLink?): Boolean {
            if (it?.key != materia.key) return false
            return it?.grade == materia.grade
        }
    }
}
