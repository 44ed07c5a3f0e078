/*
 * Lets the user pick an inventory storage from a vertical list and returns it to the caller as an
 * activity result. onCreate reads the caller's current choice from the intent, marks it in the
 * adapter and asks StorageSelector to load storage, whose answer arrives through showItems. A tap
 * goes through onItemSelected and ends in returnSelectedInventory, which sets RESULT_OK with the
 * item and finishes. onContentReady finishes without setting any result.
 */
package com.quanefen.sight.view

import app.ui.adapter.InventoryListAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.listeners.MiscUtils
import app.ui.view.StorageSelectView
import app.model.InventoryModels.InventoryItem
import app.market.FellowshipSaveCallback
import app.market.StorageSelector
import app.provider.RetainerProvider
import util001.framework.init.ResourceKeys

class StorageSelectActivity : SightBaseActivity(), StorageSelectView, InventoryListAdapter.InventoryListener {

    private var presenter: StorageSelector? = null
    private var inventoryList: RecyclerView? = null
    private var inventoryAdapter: InventoryListAdapter? = null

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Receives the loaded storage list, replaces the adapter's rows with it and then closes the
     * blocking dialog opened in onCreate, onRefresh or onItemSelected.
     */
    override fun showItems(inventoryList: ArrayList<InventoryItem>) {
        inventoryAdapter?.setItems(inventoryList)
        dismissBlockingDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base onCreate may already have finished this activity; stop before any view is
        // inflated.
        if(isFinishing) return
        overrideExitAnimation(R.anim.slide_from_bottom)
        overrideEnterAnimation(R.anim.slide_to_bottom)
        setContentView(R.layout.activity_storage_select)
        inventoryList = findViewById(R.id.recycler_inventory_list)
        inventoryList?.let { MiscUtils.setLinearLayoutManager(LinearLayoutManager.VERTICAL, it) }
        inventoryAdapter = InventoryListAdapter(this, this)
        inventoryList?.adapter = inventoryAdapter
        handleResultOnUi(-1, true)
        setNavButtonsVisible(true)
        setTitleRes(R.string.i032_title)
        // Callers must put an InventoryItem under SELECTED_INVENTORY. The non-null cast
        // throws if the extra is missing or of another type.
        val selectedItem = intent.getSerializableExtra("SELECTED_INVENTORY") as InventoryItem
        inventoryAdapter?.let {
            it.selectedItem = selectedItem
            // The adapter's items2 stay on screen until loadStorage answers through showItems,
            // which replaces them.
            it.setItems(it.items2)
        }
        // The presenter is created only after the adapter and the selected item are set, so a list
        // it delivers always has an adapter to fill.
        presenter = StorageSelector(this)
        presenter?.loadStorage()
    }

    override fun onContentReady() {
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun onItemSelected(item: InventoryItem) {
        handleResultOnUi(-1, true)
        // Bag items of another character without a slot index are fetched before being returned
        if(item.storageType == "bag") {
            // An item of the current character needs no fetch and is returned at once.
            if(item.characterId == SightApplication.characterId) {
                returnSelectedInventory(item)
                return
            }
            // An item whose count is already set is also returned without a fetch.
            if(item.count != null) {
                returnSelectedInventory(item)
                return
            }
            // Without a presenter the tap is dropped here.
            presenter ?: return
            // Non-null assertion: a bag item of another character must carry its characterId, or
            // this throws.
            val characterId = item.characterId!!
            // The lambda given to FellowshipSaveCallback returns the same tapped item once the
            // callback runs it.
            RetainerProvider.getInstance().fetchRetainerInfo(characterId,
                    callback = FellowshipSaveCallback(characterId){ returnSelectedInventory(item) }, applyLoading = true)
        } else {
            returnSelectedInventory(item)
        }
    }

    override fun onRefresh() {
        // Reloads storage; the fresh list again arrives through showItems.
        handleResultOnUi(-1, true)
        presenter?.loadStorage()
    }

    /**
     * Builds the result the caller reads, using the same SELECTED_INVENTORY key that onCreate
     * reads, plus this activity's name as the source.
     */
    fun returnSelectedInventory(selectedInventory: InventoryItem){
        val intent = Intent()
        intent.putExtra(ResourceKeys.EXTRA_SOURCE_ACTIVITY, "StorageSelectActivity")
        intent.putExtra("SELECTED_INVENTORY", selectedInventory)
        setResult(Activity.RESULT_OK, intent)
        dismissBlockingDialog()
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

}
