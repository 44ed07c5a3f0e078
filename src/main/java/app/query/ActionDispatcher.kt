/*
 * Serves as three unrelated callbacks, chosen by an integer kind: tab setup for a
 * TabLayoutMediator, database work through a DatabaseCallback, and popup menu clicks. The untyped
 * primary and secondary arguments are cast inside each branch, so the caller must pair each kind
 * with the argument types that branch expects. Kinds the code does not list fall to each method's
 * else branch. For example, kind 1 passed to onConfigureTab takes the TabAlphaUpdater path.
 */
package app.query

import android.database.Cursor
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import app.chat.serial.DatabaseCallback
import app.dto.AddressBookCharacterDto
import app.listeners.ItemListTabView
import app.listeners.TabAlphaUpdater
import app.listeners.TabbedPageActivity
import app.memory.RetainerStorage
import app.model.RetainerInventory
import app.ui.AddressBookTabFragment
import app.ui.ScheduleDetailFragment
import app.ui2.CharacterPopupMenu.CharacterMenuDispatcher
import app.model.InventoryModels.ItemInstanceInfo
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.view.AddressBookActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleMemberListActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import net.sqlcipher.database.SQLiteDatabase

// One callback object shared by several screens; [kind] selects the behaviour.
class ActionDispatcher(
    private val kind: Int,
    private val primary: Any?,
    private val secondary: Any?,
) :
    DatabaseCallback<Any>,
    TabLayoutMediator.TabConfigurationStrategy,
    PopupMenu.OnMenuItemClickListener {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            3 -> {
                // These casts narrow primary and secondary for the rest of the branch. A
                // mismatched argument throws ClassCastException here.
                primary as List<TabbedPageActivity.TabItem>
                secondary as TabbedPageActivity
                // The tab position indexes the list directly, so the list needs at least one entry
                // per tab or this throws.
                val info = primary[position]
                val customView =
                    View.inflate(secondary, R.layout.tab_item_fellowship, null) as LinearLayout
                customView.findViewById<QUANEFENAppIcon>(R.id.icon_tab).setText(info.iconRes)
                customView.findViewById<TextView>(R.id.txt_tab).setText(info.titleRes)
                tab.setCustomView(customView)
            }

            4 -> {
                primary as ItemListTabView
                secondary as List<ItemListTabView.TabIndex>
                val info = secondary[position]
                // If the inflated root is not a RelativeLayout, the method returns early and the
                // tab keeps its default view.
                val customView = View.inflate(primary, R.layout.tab_item_itemicon, null) as? RelativeLayout ?: return
                val itemIconView = customView.findViewById<QUANEFENAppIcon>(R.id.icon_item)
                val icon = info.index
                // A null index hides the icon instead of setting empty text.
                if (icon == null) {
                    itemIconView.visibility = View.GONE
                } else {
                    itemIconView.setText(icon)
                }
                tab.setCustomView(customView)
            }

            5 -> {
                primary as List<MarketListingRetainerItemsActivity.TabItem>
                secondary as MarketListingRetainerItemsActivity
                val info = primary[position]
                val customView = View.inflate(secondary, R.layout.tab_item_itemicon, null) as? RelativeLayout ?: return
                customView.findViewById<QUANEFENAppIcon>(R.id.icon_item).setText(info.iconRes)
                tab.setCustomView(customView)
            }

            else -> {
                // Here the order of the two arguments is the same as in kind 5: the list comes
                // first and the host comes second.
                primary as List<TabAlphaUpdater.TabIndex>
                secondary as TabAlphaUpdater
                val info = primary[position]
                val customView: RelativeLayout =
                    secondary.getLayoutInflater().inflate(R.layout.tab_item_market, null) as RelativeLayout
                customView.findViewById<TextView>(R.id.txt_tab).setText(info.position)
                tab.setCustomView(customView)
            }
        }
    }

    /**
     * Runs the database work for kind 1 or the else branch. It returns an Int count for kind 1 and
     * true for the else branch.
     */
    override fun execute(database: SQLiteDatabase): Any {
        when (kind) {
            1 -> {
                val characterId = primary as String
                val storageType = secondary as String
                ItemListDao(database)
                // Counts the t_item rows for one characterId and storageType pair. The values are
                // passed as bound arguments.
                val countCursor: Cursor =
                    database.rawQuery(
                        "SELECT count(*) FROM t_item WHERE characterId = ? AND storageType = ?",
                        arrayOf(characterId, storageType),
                    )

                // Stays 0 when the cursor has no rows.
                var totalPages = 0
                try {
                    if (countCursor.moveToFirst()) {
                        totalPages = countCursor.getInt(0)
                    }
                } finally {
                    // The cursor is closed even if reading the count throws.
                    countCursor.close()
                }

                return totalPages
            }

            else -> {
                val retainerId = primary as String
                val inventory = secondary as RetainerInventory
                val dao = ItemListDao(database)
                // Each part of the inventory is tagged with its own storage type string. The
                // grouped read at the end relies on these tags.
                val bagListings =
                    ItemListDao.toListingEntries(retainerId, "bag", inventory.bag)
                val equipmentListings =
                    ItemListDao.toListingEntries(retainerId, "equipment", inventory.equipment ?: emptyList())
                // The single gil value is wrapped in a one-element list. Equipment, crystal and
                // marketRack treat null as empty, but bag is passed as it is.
                val currencyListings =
                    ItemListDao.toListingEntries(retainerId, "currency", listOf(inventory.gil))
                val crystalListings =
                    ItemListDao.toListingEntries(retainerId, "crystal", inventory.crystal ?: emptyList())
                val marketListings =
                    ItemListDao.toListingEntries(retainerId, "listing", inventory.marketRack ?: emptyList())

                // Entries are added in this order: bag, currency, crystal, equipment, listing.
                val allEntries =
                    ArrayList<ItemInstanceInfo>().apply {
                        addAll(bagListings)
                        addAll(currencyListings)
                        addAll(crystalListings)
                        addAll(equipmentListings)
                        addAll(marketListings)
                    }

                dao.insertAll(allEntries)

                // The grouped items are read back only after insertAll. The cached data therefore
                // comes from the stored rows, not from the in-memory lists.
                val grouped = dao.getItemsByStorageType(retainerId)
                var storage = RetainerStorage.instance
                // Creates the shared RetainerStorage on first use. Later calls reuse it.
                if (storage == null) {
                    storage = RetainerStorage()
                    RetainerStorage.instance = storage
                }
                storage.putAllItems(retainerId, grouped)
                return true
            }
        }
    }

    /**
     * Every branch returns true. The click counts as handled even when no action is sent.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            7 -> {
                primary as AddressBookCharacterDto
                secondary as ScheduleMemberListActivity
                // Kind 7 receives the activity directly and dispatches without any further check.
                CharacterMenuDispatcher.dispatchAction(item.itemId, primary, secondary)
                return true
            }

            8 -> {
                primary as AddressBookTabFragment
                secondary as AddressBookCharacterDto
                (primary.activity as? AddressBookActivity)?.let {
                    CharacterMenuDispatcher.dispatchAction(item.itemId, secondary, it)
                }
                return true
            }

            else -> {
                primary as ScheduleDetailFragment
                secondary as AddressBookCharacterDto
                (primary.activity as? ScheduleDetailActivity)?.let {
                    CharacterMenuDispatcher.dispatchAction(item.itemId, secondary, it)
                }
                return true
            }
        }
    }
}
