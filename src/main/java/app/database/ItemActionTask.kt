/*
 * ItemActionTask plays three unrelated callback roles and casts its three Any arguments
 * differently in each. As a DatabaseCallback, they are an id list, a target characterId and a
 * storageType. It reassigns those t_item rows and, if every row was updated, moves each cached
 * entry between the per-character, per-storage lists of RetainerStorage, then calls
 * copyStorageLists. As a popup listener, they are an activity, an optional favorite and an item
 * entry, and it dispatches on the menu id. As a Continuation, it passes all three with the task to
 * FirebaseRemoteConfig.g.
 */
package app.database

import android.content.ContentValues
import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.chat.serial.DatabaseCallback
import app.memory.RetainerStorage
import app.model.FavoriteMarketItem
import app.model.InventoryModels.ItemEntry
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.ItemPossessionActivity
import app.ui2.ItemPopupMenu
import app.util.StringUtils
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.quanefen.sight.db.dao.app.ItemListDao
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import net.sqlcipher.database.SQLiteDatabase
import util001.framework.init.ResourceKeys

class ItemActionTask(
    val itemIds: Any,
    val characterId: Any?,
    val storageType: Any
) : DatabaseCallback<Any?>, PopupMenu.OnMenuItemClickListener,
    Continuation<Any?, Any> {
    // Moves the given items to another character/storage and mirrors the move in the cached lists
    override fun execute(
        database: SQLiteDatabase
    ): Any {
        val ids = itemIds as List<String>
        val characterId = characterId as String
        val storageType = storageType as String
        val dao = ItemListDao(database)

        val contentValues = ContentValues()
        contentValues.put("characterId", characterId)
        contentValues.put("storageType", storageType)

        // Builds one placeholder per id, bound in order to ids. For three ids this gives "itemId =
        // ? OR itemId = ? OR itemId = ?".
        val sb = StringBuilder()
        for (i in ids.indices) {
            sb.append("itemId = ?")
            if (i != ids.size - 1) {
                sb.append(" OR ")
            }
        }
        val updateCount = dao.db.update("t_item", contentValues, sb.toString(), ids.toTypedArray())
        // On a count mismatch it returns false before touching the cache, while any rows that did
        // match keep their new values.
        if (updateCount != ids.size) {
            return false
        }

        val storage = RetainerStorage.instance ?: RetainerStorage().also { RetainerStorage.instance = it }
        ids.forEach { itemId ->
            val target = storage.allItems().firstOrNull {
                it.item.itemId == itemId
            } ?: return@forEach

            // The index from indexOfItem is used as the position in the source list, and a
            // negative index skips the item.
            val target_idx = storage.indexOfItem(target)
            if (target_idx < 0) {
                return@forEach
            }

            // The source list is copied, shortened and put back rather than mutated in place. The
            // !! assumes the item's current character and storage both have entries.
            val map = storage.itemsByCharacter
            val srcList = map[target.item.characterId]!!.storageItemMap[target.item.storageType]!!
            val srcCopy = ArrayList(srcList)
            srcCopy.removeAt(target_idx)
            map[target.item.characterId]!!.storageItemMap[target.item.storageType] = srcCopy

            // The owner fields change only after removal, because the source lookup above relies
            // on the old characterId and storageType.
            target.item.storageType = storageType
            target.item.characterId = characterId
            // The item is appended to a copy of the destination list, or a singleton list is made
            // when that storage has none yet. In both cases the target character must already be
            // in the map.
            val dstSource = map[characterId]?.storageItemMap?.get(storageType)
            if (dstSource != null) {
                val dstCopy = ArrayList(dstSource)
                dstCopy.add(target)
                map[characterId]!!.storageItemMap[storageType] = dstCopy
            } else {
                val dstList = StringUtils.singletonList(target)
                map[characterId]!!.storageItemMap[storageType] = dstList
            }
        }
        // copyStorageLists is called once, after every item has moved.
        storage.copyStorageLists()
        return true
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val activity = itemIds as MarketPurchaseCategorySelectActivity
        val arg2 = characterId as FavoriteMarketItem?
        val marketItem = storageType as ItemEntry

        // Menu ids not listed here do nothing, and the method returns false in every case.
        when(menuItem.itemId) {
            R.id.item_search -> {
                val intent = Intent(activity, ItemPossessionActivity::class.java)
                intent.putExtra("FULL_ITEM", marketItem)
                intent.putExtra(ResourceKeys.favoriteModeKey, activity.isFavoriteMode)
                activity.startActivity(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
            }
            R.id.item_copy_name -> {
                // A missing title is copied as an empty string.
                ItemPopupMenu.copyName(activity, marketItem.config?.title ?: "")
            }
            R.id.item_copy_info -> {
                ItemPopupMenu.copyLink(activity, marketItem.config?.title ?: "", marketItem.item.eorzeadbItemId ?: "")
            }
            R.id.item_favorite -> {
                // Mode 0 creates a favorite when none exists yet and mode 1 edits the existing
                // one.
                activity.showEditDialog(if (arg2 == null) 0 else 1, arg2, marketItem.item.catalogId)
            }
            R.id.item_favorite_del -> {
                // Mode 2 deletes the favorite and passes arg2 even if it is null.
                activity.showEditDialog(2, arg2, marketItem.item.catalogId)
            }
        }
        return false
    }

    override fun then(task: Task<Any?>): Any {
        return FirebaseRemoteConfig.g(itemIds as FirebaseRemoteConfig, characterId as Task<*>, storageType as Task<*>, task)
    }
}
