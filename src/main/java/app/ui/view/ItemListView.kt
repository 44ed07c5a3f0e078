/*
 * Besides loading and errors, the view hears of item maps keyed by String, of moves between
 * characters' storages and of currency counts. Errors come in three forms: with a
 * PurchaseRetryAction, with a required ScheduleCallback, or with an optional one plus the failing
 * character and storage.
 */
package app.ui.view

import app.image.ScheduleCallback
import app.market.PurchaseRetryAction
import app.model.InventoryModels

/** The item list screen, as RetainerItemController and its loaders drive it. */
interface ItemListView : PurchaseView {
    fun setLoading(loading: Boolean)
    fun hideLoading()
    /** Shows the game-data dialog named [key], e.g. a refused move. */
    fun showMessage(key: String)
    fun handleError(error: Throwable, action: PurchaseRetryAction?)
    /** A gil move was refused. */
    fun showGilMoveNotice()
    /**
     * Either entry may be null, and nothing in the signature requires one of them to be set.
     */
    fun onStorageUpdated(
        type: String,
        storage: String,
        cid: String,
        single: InventoryModels.ItemEntry?,
        multi: InventoryModels.ItemEntry?
    )
    fun onRequestError(error: Throwable, retryCallback: ScheduleCallback)
    fun onItemsLoaded(itemsMap: Map<String, List<InventoryModels.ItemEntry>>)
    /**
     * The destination character and storage are nullable, but the source ones are not.
     */
    fun onItemsTransferred(fromCid: String, fromStorage: String, toCid: String?, toStorage: String?, itemIds: List<String>)
    fun onCurrencyLoaded(characterId: String, list: List<InventoryModels.ItemEntry>)
    fun loadItemList()
    fun populateItems(itemsMap: Map<String, List<InventoryModels.ItemEntry>>, counts: Map<String, Int>?)
    fun onCurrencyUpdated(
        count: Int,
        sourceCharCode: String,
        sourceItems: List<InventoryModels.ItemEntry>,
        destCharCode: String,
        destItems: List<InventoryModels.ItemEntry>
    )
    fun onItemError(error: Throwable, cancelCallback: ScheduleCallback?, characterId: String, storageType: String)
    /**
     * Here currencies is nullable, unlike the list passed to onCurrencyLoaded.
     */
    fun updateCharacterItems(items: List<Any>, characterId: String, currencies: List<InventoryModels.ItemEntry>?)
    fun setQuery(query: String)
}
