/*
 * Routes several unrelated callbacks through one class. The integer tag picks the branch, and
 * target and extra are cast to whatever that branch expects. As a database callback it queries a
 * character's item rows, either for one storage type through the item DAO or for several storage
 * types through a built IN clause, and then groups the rows by storage type. As a tab
 * configuration strategy it inflates a custom view for each pager tab. As a popup menu listener it
 * turns menu choices on character, item-list, recycle-box or venture-task rows into copy actions,
 * toasts or activity launches.
 */
package app.database

import android.widget.Toast
import app.model.Catalog

import app.chat.serial.DatabaseCallback
import app.dto.AddressBookCharacterDto
import app.home.ItemListViewModel
import app.listeners.OptionMap
import app.model.InventoryModels
import app.ui.adapter.SettingsChoiceAdapter
import activity.tracker.GameDataCache
import app.ui2.CharacterPopupMenu
import app.ui2.ItemPopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.quanefen.sight.view.FirestoreChatMemberListActivity
import com.quanefen.sight.view.ItemListActivity
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.ItemPossessionPageSwipeActivity
import com.quanefen.sight.view.RecycleBoxActivity
import com.quanefen.sight.view.TabbedFragment
import com.quanefen.sight.view.VentureTaskListActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import net.sqlcipher.database.SQLiteDatabase
import util001.framework.init.ResourceKeys

/**
 * One callback type for several captured lambdas; [tag] selects the behaviour.
 * - [run]: 0 loads the items of one storage type, any other tag loads the items of several storages
 * - [onMenuItemClick]: 2 character menu, 3 item list menu, 6 recycle box menu, any other tag venture task menu
 * - [onConfigureTab]: 4 market tabs, any other tag icon tabs
 *
 * The [target] and [extra] fields hold the captured values.
 */
class TaggedCallback(
    val tag: Int,
    val target: Any?,
    val extra: Any?,
) : DatabaseCallback<Any?>, PopupMenu.OnMenuItemClickListener, TabLayoutMediator.TabConfigurationStrategy,
    SettingsChoiceAdapter.SettingSelectionListener {

    /**
     * Tag 0 expects target as the character id string and extra as the storage type string. Every
     * other tag expects extra as a map whose keys are the storage types. A field of the wrong type
     * throws ClassCastException before any query runs.
     */
    override fun execute(database: SQLiteDatabase): Any? {
        when (tag) {
            0 -> {
                val characterId = target as String
                val storageType = extra as String
                return ItemListDao(database).queryItems(characterId, storageType)
            }
            else -> {
                val characterId = target as String
                val storageItems = extra as Map<*, *>
                val dao = ItemListDao(database)
                // Only the map's keys are used and its values are ignored. The key order fixes
                // both the placeholder order and the order of the matching selection arguments.
                val storageTypes = storageItems.keys.toList()
                val sb = StringBuilder("characterId = ? AND storageType IN (")
                var idx = 0
                while (idx < storageTypes.size) {
                    // one placeholder per storage type
                    sb.append("?")
                    // Each placeholder except the last is followed by a comma, and the last closes
                    // the parenthesis. For three keys the clause becomes characterId = ? AND
                    // storageType IN (?,?,?).
                    sb.append(if (idx == storageTypes.size - 1) ")" else ",")
                    idx++
                }
                val entities = ArrayList<InventoryModels.ItemInstanceInfo>()
                val where = sb.toString()
                // The character id binds to the first placeholder and each key's toString binds to
                // the following ones in key order. The argument count is therefore one plus the
                // key count, the same as the placeholder count.
                val selectionArgs = arrayOf(characterId) + storageTypes.map { it.toString() }
                // Passing null for the columns selects every column of t_item. No order-by is
                // given, so rows come back in whatever order the database returns them.
                val cursor = dao.db.query("t_item", null, where, selectionArgs, null, null, null)
                try {
                    while (cursor.moveToNext()) {
                        val entity = dao.baseItemFromCursor(cursor)
                        entities.add(entity)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    cursor.close()
                }
                // The result is returned as Any?, so each caller has to know which shape its tag
                // produces.
                return ItemListDao.groupByStorageType(entities)
            }
        }
    }

    /**
     * Runs once per tab position. Tag 4 expects target as a list of OptionMap.ViewPortHandler and
     * extra as the OptionMap. Any other tag expects the TabbedFragment and its list of TabEntry.
     * The position indexes straight into that list, so the list needs at least as many entries as
     * there are tabs.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (tag) {
            4 -> {
                val reqAdapter = target as List<*>
                val settingList = extra as OptionMap
                val option = reqAdapter[position] as OptionMap.ViewPortHandler
                // The OptionMap is passed as the Context for View.inflate, and the cast throws
                // unless the layout's root is a RelativeLayout.
                val tabLayout = View.inflate(settingList, R.layout.tab_item_market, null) as RelativeLayout
                val tabText = tabLayout.findViewById<TextView>(R.id.txt_tab)
                tabText.setText(option.title)
                tab.setCustomView(tabLayout)
            }
            else -> {
                val fragment = target as TabbedFragment
                val tabs = extra as List<*>
                val inflate = fragment.layoutInflater.inflate(R.layout.tab_item, null)
                // If the inflated root is not a LinearLayout, the method returns without setting a
                // custom view and the tab keeps its default look.
                val inflate2 = inflate as? LinearLayout ?: return
                val tabEntry = tabs[position] as TabbedFragment.TabEntry
                val tabImage = inflate2.findViewById<ImageView>(R.id.img_tab)
                // The label image is hidden when labelId is null and is explicitly made visible
                // otherwise. The icon and text are only ever hidden, on null, and otherwise keep
                // the visibility set by the layout.
                if (tabEntry.labelId == null) {
                    tabImage.setVisibility(View.GONE)
                } else {
                    tabImage.setImageResource(tabEntry.labelId!!)
                    tabImage.setVisibility(View.VISIBLE)
                }
                val tabIcon = inflate2.findViewById<QUANEFENAppIcon>(R.id.icon_tab)
                if (tabEntry.iconId == null) {
                    tabIcon.setVisibility(View.GONE)
                } else {
                    tabIcon.setText(tabEntry.iconId!!)
                }
                val tabText = inflate2.findViewById<TextView>(R.id.txt_tab)
                if (tabEntry.badgeId == null) {
                    tabText.setVisibility(View.GONE)
                } else {
                    tabText.setText(tabEntry.badgeId!!)
                }
                tab.setCustomView(inflate2)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // These keys are read once up front and are used only by the item-list and recycle-box
        // intents.
        val mapKey = ResourceKeys.mapKey
        val itemKey = ResourceKeys.KEY_CATALOG_ITEM
        val flagKey = ResourceKeys.flagKey
        when (tag) {
            2 -> {
                val character = target as AddressBookCharacterDto
                val activity = extra as FirestoreChatMemberListActivity
                // Handling of the character menu is left entirely to the dispatcher, which gets
                // the clicked item id, the character and the activity.
                CharacterPopupMenu.CharacterMenuDispatcher.dispatchAction(item.itemId, character, activity)
                return true
            }
            3 -> {
                val activity = target as ItemListActivity
                val entry = extra as InventoryModels.ItemEntry
                val action = item.itemId
                if (action == R.id.item_copy_info) {
                    // A missing title or database id falls back to an empty string, so the copy
                    // still happens instead of being skipped.
                    ItemPopupMenu.copyLink(activity, entry.config?.title ?: "", entry.item.eorzeadbItemId ?: "")
                } else if (action == R.id.item_copy_name) {
                    ItemPopupMenu.copyName(activity, entry.config?.title ?: "")
                } else if (action == R.id.item_purchase) {
                    // purchasable unless the value is 0 or the item is flagged isEx
                    if ((entry.itemDetails.tradable == null || entry.itemDetails.tradable != 0) && !entry.itemDetails.isEx) {
                        // The entry is stored on the activity before the launch, so it is already
                        // in place whenever a result comes back.
                        activity.selectedEntry = entry
                        val intent = Intent(activity, ItemMarketListingActivity::class.java)
                        // The listing screen opens with zero counts and an empty map. Only the
                        // catalog item built from the entry varies.
                        val itemsCount = 0
                        val gilAmount = 0
                        val extras = LinkedHashMap<Any, Any>()
                        val itemInstanceId = entry.item.catalogId
                        val itemId = entry.item.eorzeadbItemId
                        val quality = entry.item.icon
                        // entry.config must be non-null at this point, or the !! operator throws
                        // before anything is launched.
                        val itemName = Catalog.CatalogItem(Catalog.EntryKey(itemInstanceId.toInt()), entry.config!!, entry.stains)
                        intent.putExtra(flagKey, false)
                        intent.putExtra(mapKey, extras)
                        intent.putExtra(itemKey, itemName)
                        intent.putExtra("GIL_AMOUNT", gilAmount)
                        intent.putExtra("ITEMS_COUNT", itemsCount)
                        // The screen is opened through the result launcher rather than
                        // startActivity, and overrideBackTransition then applies the slide
                        // animation.
                        activity.activityResultLauncher.launch(intent)
                        activity.overrideBackTransition(R.anim.slide_from_right)
                    } else {
                        val text = activity.getString(R.string.popup_message_item_purchase_invalid)
                        // The tag 6 branch shows the same message through showToast with
                        // Toast.LENGTH_SHORT instead of this bottom toast.
                        ToastUtil.showBottomToast(350, text)
                    }
                } else if (action == R.id.item_search) {
                    val localCatalogId = entry.item.catalogId
                    // Entries whose catalog id is in the game data cache open the single-item
                    // screen with the full entry. Other entries open the swipe screen with the
                    // view model's whole name list and the entry's position in that list.
                    val containsId = GameDataCache.instance.containsId(localCatalogId)
                    val intent = if (!containsId) {
                        val intent = Intent(activity, ItemPossessionPageSwipeActivity::class.java)
                        val adapter: ItemListViewModel = activity.viewModel
                        val itemIdList = adapter.itemNames
                        // indexOf gives -1 when entry.item.itemId is not in itemNames.
                        val index = itemIdList.indexOf(entry.item.itemId)
                        intent.putExtra(flagKey, false)
                        // The cast throws unless the concrete list from the view model is
                        // Serializable.
                        intent.putExtra("ITEM_LIST", itemIdList as Serializable)
                        intent.putExtra("ITEM_INDEX", index)
                        intent
                    } else {
                        val inlineEntry = entry
                        val intent = Intent(activity, ItemPossessionActivity::class.java)
                        intent.putExtra("FULL_ITEM", inlineEntry)
                        intent.putExtra(flagKey, false)
                        intent
                    }
                    activity.startActivity(intent)
                    activity.overrideBackTransition(R.anim.slide_from_right)
                }
            }
            // Copy and purchase work as in tag 3, with three differences: the entry goes to
            // purchaseItem and the extras map is a HashMap. Search always opens the single-item
            // screen, with no game data cache check and no slide transition.
            6 -> {
                val activity = target as RecycleBoxActivity
                val entry = extra as InventoryModels.ItemEntry
                val action = item.itemId
                if (action == R.id.item_copy_info) {
                    ItemPopupMenu.copyLink(activity, entry.config?.title ?: "", entry.item.eorzeadbItemId ?: "")
                } else if (action == R.id.item_copy_name) {
                    ItemPopupMenu.copyName(activity, entry.config?.title ?: "")
                } else if (action == R.id.item_purchase) {
                    // purchasable unless the value is 0 or the item is flagged isEx
                    if ((entry.itemDetails.tradable == null || entry.itemDetails.tradable != 0) && !entry.itemDetails.isEx) {
                        activity.purchaseItem = entry
                        var intent = Intent(activity, ItemMarketListingActivity::class.java)
                        val itemsCount = 0
                        val gilAmount = 0
                        val extras = HashMap<Any, Any>()
                        intent.putExtra(flagKey, false)
                        intent.putExtra(mapKey, extras)
                        val itemInstanceId = entry.item.catalogId
                        val itemId = entry.item.eorzeadbItemId
                        val quality = entry.item.icon
                        val itemName = Catalog.CatalogItem(Catalog.EntryKey(itemInstanceId.toInt()), entry.config!!, entry.stains)
                        intent.putExtra(itemKey, itemName)
                        intent.putExtra("GIL_AMOUNT", gilAmount)
                        intent.putExtra("ITEMS_COUNT", itemsCount)
                        activity.activityResultLauncher.launch(intent)
                        activity.overrideBackTransition(R.anim.slide_from_right)
                    } else {
                        val text = activity.getString(R.string.popup_message_item_purchase_invalid)
                        ToastUtil.showToast(Toast.LENGTH_SHORT, text)
                    }
                } else if (action == R.id.item_search) {
                    val inlineEntry = entry
                    var intent = Intent(activity, ItemPossessionActivity::class.java)
                    intent.putExtra("FULL_ITEM", inlineEntry)
                    intent.putExtra(flagKey, false)
                    activity.startActivity(intent)
                }
            }
            else -> {
                // Only the search action is handled here, and any other menu item does nothing.
                val activity = target as VentureTaskListActivity
                val task = extra as RetainerVentureTask
                val action = item.itemId
                if (action == R.id.item_search) {
                    val itemId = task.reward.catalogId
                    val eorzeadbId = task.reward.eorzeadbItemId
                    val iconId = task.reward.icon
                    val localCatalogId = itemId
                    // Item config is loaded by the reward's catalog id. The BaseItem around it is
                    // filled with empty strings, zeros, false and nulls, except for the catalog
                    // id, database id, icon and a fixed 100.
                    val itemInfo = GameDataLoader.loadItemConfig(localCatalogId)
                    val record = InventoryModels.BaseItem(
                        "", 0, localCatalogId, "", false, 0, 0, 100, 0,
                        null, emptyList(), 0, 0, eorzeadbId, iconId, 0, null, "",
                    )
                    val holder = InventoryModels.ItemInstanceInfo(record, "", "")
                    // Wraps the placeholder record in an ItemEntry with the loaded config, two
                    // nulls and an empty list, the same type the item-list branches pass as
                    // FULL_ITEM.
                    val itemEntry = InventoryModels.ItemEntry(holder, itemInfo, null, null, emptyList())
                    val intent = Intent(activity, ItemPossessionActivity::class.java)
                    intent.putExtra("FULL_ITEM", itemEntry)
                    activity.startActivity(intent)
                    activity.overrideBackTransition(R.anim.slide_from_right)
                }
            }
        }
        // Tags 3 and 6 and the venture branch all reach this line, so they report the click as not
        // consumed even when they acted on it. Only tag 2 returns true.
        return false
    }
}
