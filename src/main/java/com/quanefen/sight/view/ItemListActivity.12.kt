package com.quanefen.sight.view

import app.ui.adapter.InventoryListAdapter2
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.image.AnimationUtils2
import activity.tracker.GameDataCache
import collection.CollectionUtils2
import collection.MapUtils
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import compat.ColorCompat
import app.ui.view.ItemListView
import app.market.RetainerItemController
import app.ui2.MessageDialog
import app.ui.CurrencyTransferFragment
import app.ui.ItemListFragment
import app.graphics.DrawableUtils
import model.CharacterData.UserInfo
import app.model.InventoryModels.InventoryItem
import app.model.InventoryModels.ItemEntry
import app.listeners.InventorySelectionDialog
import app.listeners.ItemListClickListener2
import app.listeners.ItemListTabView
import app.memory.RetainerStorage
import util001.framework.init.ResourceKeys

/**
 * Item list screen. It keeps the inventory rows, the items per category and the slot counts, and
 * it reacts to the list, grid, selection and transfer callbacks.
 */
class ItemListActivity : ItemListTabView(),
    ItemListView,
    ItemListFragment.Callback,
    ItemGridAdapter.ItemListener,
    ItemSelectAdapter.ItemActionListener,
    InventoryListAdapter2.InventoryListener,
    CurrencyTransferFragment.TransferListener {

    var chocoboBagOwned = false

    var bagCapacity = 0

    var chocoboOwned = false

    var selectedSlot: InventoryItem? = null

    var chocoboBagItem: InventoryItem? = null

    var adapter: RetainerItemController? = null

    var adapter2: ItemListFragment? = null

    var detailView: CurrencyTransferFragment? = null

    var countContainer: LinearLayout? = null

    var countListener: InventorySelectionDialog? = null

    var appIcon: QUANEFENAppIcon? = null

    lateinit var myCharacter: UserInfo

    var entries: ArrayList<InventoryItem> = ArrayList<InventoryItem>()

    var itemsByCategory = LinkedHashMap<String, List<ItemEntry>>()

    var counts: LinkedHashMap<String, Int> = LinkedHashMap()

    val selectedItems: MutableList<ItemEntry> = mutableListOf<ItemEntry>()

    /**
     * Only one item can be selected at a time. With [A] selected, clicking B gives [B], and
     * clicking B again gives [].
     */
    override fun onItemClicked(crystal: ItemEntry) {
        val value: MutableList<ItemEntry> = selectedItems
        if (value.contains(crystal)) {
            value.remove(crystal)
        } else {
            value.clear()
            value.add(crystal)
        }

        // The footer is hidden on every click, before the header is either restored or shown.
        AnimationUtils2.animateOut(this, mView2, R.anim.footer_to_bottom, null)

        val listFragment: ItemListFragment? = adapter2
        listFragment?.updateAllItemsIcon()

        val hasSelection = !value.isEmpty()

        if (!hasSelection) {
            restoreHeader()
        } else {
            setNavButtonsVisible(true)
            // 8 is View.GONE.
            appIcon?.setVisibility(8)

            if (itemDetails == null) {
                AnimationUtils2.animateIn(
                    this,
                    itemDetails, R.anim.header_from_top, null
                )
                setTitleRes(R.string.i001_title_item_selected)
            } else {
                itemDetails?.let { details ->
                    details.setItemInfo(value.get(0), 0, false, null)
                }

                AnimationUtils2.animateIn(
                    this,
                    itemDetails, R.anim.header_from_top, null
                )
                setTitleRes(R.string.i001_title_item_selected)
            }
        }
    }

    /**
     * The shared RetainerStorage instance is created on first use. Any rows appended to entries by
     * populateItems are dropped here, because entries is replaced rather than merged.
     */
    override fun loadItemList() {
        val disk = (RetainerStorage.INSTANCE ?: run {
            val st = RetainerStorage()
            RetainerStorage.INSTANCE = st
            st
        }).getEntries()

        val cloned: ArrayList<InventoryItem> = CollectionUtils2.toArrayList(disk)

        this.entries = cloned

        val dialog = this.countListener
        if (dialog != null) {
            // The dialog and its adapter are given the same list instance, so both see the same
            // rows.
            dialog.inventories = cloned
            val adapterX = dialog.adapter
            if (adapterX != null) {
                adapterX.inventories = cloned
                adapterX.setItems(cloned)
            }
        }

        val frag = this.countListener ?: return

        frag.loadingOverlay?.setVisibility(8)
    }

    /**
     * Without a chocobo bag, a guide dialog is shown. With one, ItemMergeActivity is opened for
     * the selected slot.
     */
    override fun onListChanged() {
        if (!this.chocoboBagOwned) {
            val dialogMessage = GameDataCache.INSTANCE
                .findDialogByName("Item_Merge_Duplicate_Guide")

            val messageDialog = MessageDialog(this, dialogMessage, null)

            val footerView = LayoutInflater.from(this)
                .inflate(R.layout.dialog201, messageDialog.bottomContainer, false)

            val footerRoot = footerView as RelativeLayout

            // The same attribute key drives both the button tint and the label color, so the two
            // always match.
            val colorKey = ResourceKeys.buttonColor

            val attrResId = ResourceUtil.ResourceHelper.getAttributeResourceId(
                this,
                colorKey
            )

            val background = footerRoot.getBackground()
            if (background != null) {
                // mutate() keeps the tint from reaching other views that share this drawable's
                // state.
                var target = background.mutate()
                // A LayerDrawable without an item_tint layer is tinted as a whole.
                if (background is LayerDrawable) {
                    // Tint only the dedicated layer when the background has one.
                    val layer =
                        (target as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                    if (layer != null) {
                        target = layer
                    }
                }

                DrawableUtils.DrawableTinter.setTint(
                    target,
                    ColorCompat.getColor(this, attrResId)
                )

                footerRoot.invalidate()
            }

            val label = footerRoot.findViewById<TextView>(R.id.txt_btn)
            label.setText(R.string.dialog_item_merge_duplicate_guide_button)
            label.setTextColor(
                ResourceUtil.ResourceHelper.getColor(
                    this,
                    colorKey
                )
            )

            footerRoot.setOnClickListener(ItemListClickListener2(this, 1))

            messageDialog.addToBottomContainer(footerRoot)
            messageDialog.show()
        } else {
            val i = Intent(this, ItemMergeActivity::class.java)
            i.putExtra("SELECTED_INVENTORY", selectedSlot)

            if (activityResultLauncher == null) {
                val overrideBack: ItemListTabView = this@ItemListActivity
                overrideBack.overrideBackTransition(R.anim.slide_from_bottom)
            } else {
                activityResultLauncher?.launch(i)
                val overrideBack: ItemListTabView = this@ItemListActivity
                overrideBack.overrideBackTransition(R.anim.slide_from_bottom)
            }
        }
    }

    /**
     * Rebuilds the category map and counts, then appends the character bag row and either the
     * placeholder row or both chocobo bag rows. Each call appends to entries again.
     */
    override fun populateItems(itemsMap: Map<String, List<ItemEntry>>, counts: Map<String, Int>?) {
        val cloned = LinkedHashMap<String, List<ItemEntry>>()
        val entries = itemsMap.entries
        for (e in entries) {
            val list = e.key
            val cloneList = e.value
            val copy = CollectionUtils2.toArrayList(cloneList)
            cloned.put(list, copy)
        }

        this.itemsByCategory = cloned
        this.counts = MapUtils.toLinkedHashMap(counts)

        // Crystal count from the first currency entry, 0 when there is none.
        val originList = this.itemsByCategory["currency"]
        // The fallback covers only a missing key or null fields, so a "currency" list that is
        // present must hold at least one entry.
        val crystalCount = originList?.get(0)?.baseItem?.count ?: 0

        // Used slots of the character bag.
        val finalType = (this.counts["bag"] ?: 0) as Int

        val baseSnapshot = InventoryItem(
            characterId = myCharacter.id,
            storageType = "bag",
            label = myCharacter.name,
            isCharacter = false,
            iconResId = R.string.ICON_storage_character,
            usedSlots = finalType,
            maxSlots = this.bagCapacity,
            crystals = crystalCount
        )

        this.entries.add(baseSnapshot)

        this.adapter?.upsertInventoryItem(baseSnapshot)

        // The character bag row becomes the selected slot, the source in the count dialog and the
        // base in the detail view.
        selectedSlot = baseSnapshot

        val frag = this.adapter2
        if (frag != null) {
            frag.ownerId = baseSnapshot.characterId
            frag.bagType = baseSnapshot.storageType
        }

        // Runs before the chocobo rows are added, so at this point only the character bag row is
        // new.
        this.bindInventory(false)

        // Without a chocobo, a placeholder row is added with an empty characterId, "invalid_buddy"
        // and zero slots. chocoboBagItem is left unchanged in this case, so a later target may be
        // null or the row from an earlier call.
        if (!this.chocoboOwned) {
            val msg = getString(R.string.blank_message_chocobo_bag)
            val noChocoboRow = InventoryItem(
                characterId = "",
                storageType = "invalid_buddy",
                label = msg,
                isCharacter = false,
                iconResId = R.string.ICON_item_storage_chocobo,
                usedSlots = 0,
                maxSlots = 0,
                crystals = 0
            )
            this.entries.add(noChocoboRow)
            this.adapter?.upsertInventoryItem(noChocoboRow)
        } else {
            val gameDataCache = GameDataCache.INSTANCE

            // The value returned for this name is used as the free bag's slot capacity.
            val maxFree = gameDataCache.getGameIdByName("STORAGE_MAX_BUDDY1")

            val freeUsed = (this.counts["chocoboBagFree"] ?: 0) as Int

            val freeLabel = ResourceUtil.ResourceHelper.resolveString(
                this,
                "storage_name_chocobo_bag_1",
                null
            )

            val freeBagRow = InventoryItem(
                characterId = myCharacter.id,
                storageType = "chocoboBagFree",
                label = freeLabel,
                isCharacter = false,
                iconResId = R.string.ICON_storage_chocobo1,
                usedSlots = freeUsed,
                maxSlots = maxFree,
                crystals = crystalCount
            )

            this.entries.add(freeBagRow)
            this.adapter?.upsertInventoryItem(freeBagRow)

            // Only the free chocobo bag becomes the transfer target. The paid bag is listed but
            // never targeted here.
            this.chocoboBagItem = freeBagRow

            val maxPaid = gameDataCache.getGameIdByName("STORAGE_MAX_BUDDY2")

            val paidUsed = (this.counts["chocoboBagPaid"] ?: 0) as Int

            val paidLabel = ResourceUtil.ResourceHelper.resolveString(
                this,
                "storage_name_chocobo_bag_2",
                null
            )

            val paidBagRow = InventoryItem(
                characterId = myCharacter.id,
                storageType = "chocoboBagPaid",
                label = paidLabel,
                isCharacter = false,
                iconResId = R.string.ICON_storage_chocobo2,
                usedSlots = paidUsed,
                maxSlots = maxPaid,
                crystals = crystalCount
            )

            this.entries.add(paidBagRow)
            this.adapter?.upsertInventoryItem(paidBagRow)
        }

        // Runs only after every row for this call has been added.
        this.bindDestination(false)

        val dialog = this.countListener
        if (dialog != null) {
            val ad = dialog.adapter
            if (ad != null) {
                ad.currentInventory = baseSnapshot
                ad.setItems(ad.inventories)
            }
        }

        val dialog2 = this.countListener
        if (dialog2 != null) {
            val second = this.chocoboBagItem
            val ad = dialog2.adapter
            if (ad != null) {
                ad.targetInventory = second
                ad.setItems(ad.inventories)
            }
        }

        // A missing "bag" list becomes an empty list, while "crystal" is passed on as is and may
        // be null.
        var bagRows = itemsMap.get("bag")
        if (bagRows == null) bagRows = ArrayList()

        val fInner = this.adapter2
        if (fInner != null) {
            fInner.setBagData(bagRows, itemsMap.get("crystal"))
        }

        val dv = this.detailView
        if (dv != null) {
            dv.setBaseCharacter(this.selectedSlot)
        }

        val dv2 = this.detailView
        if (dv2 != null) {
            // Target entry and target character are both set to the character bag row.
            dv2.targetEntry = this.selectedSlot
            dv2.targetCharacter = this.selectedSlot
        }

        // Tabs, search and the app icon are enabled only after all data has been bound.
        this.setAllTabsEnabled(true)
        this.searchAllowed = true

        val app = this.appIcon
        if (app != null) {
            app.setEnabled(true)
        }
    }
}
