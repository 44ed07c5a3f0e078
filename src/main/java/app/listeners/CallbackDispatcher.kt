/*
 * CallbackDispatcher packs three callback interfaces into one object. The integer kind and the two
 * untyped payloads, first and second, decide the work, and each branch casts them to the types it
 * needs. As a Firestore transaction function it writes a chat message plus a trigger copy into one
 * of three shard collections. As a database callback it rewrites t_item rows for a full inventory
 * snapshot, a bulk merge, or an item leaving a listing, then mirrors the stored rows into the
 * lazily created RetainerStorage cache. As a popup menu listener it sends menu clicks to
 * activities or presenters, so the payload types must match the kind or the casts throw.
 */
package app.listeners

import android.content.ContentValues
import android.content.Intent
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import app.provider.ChatDataSource
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.dto.request.FirestoreChatMessageTriggerRequest
import com.quanefen.sight.dto.response.BulkMergeResponse
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.google.firebase.firestore.Transaction
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.chat.serial.DatabaseCallback
import app.model4.MarketListing
import app.model.InventoryModels
import app.model.Catalog
import app.ui.MarketListingFragment
import app.ui.adapter.ScheduleMemberAdapter
import app.ui.adapter.ScheduleMemberListAdapter
import app.ui2.CharacterPopupMenu
import app.ui2.ItemPopupMenu
import activity.tracker.GameDataCache
import util001.framework.init.ResourceKeys
import app.memory.RetainerStorage
import net.sqlcipher.database.SQLiteDatabase
import kotlin.random.Random

/**
 * Kind is read only by execute and onMenuItemClick; apply ignores it and always treats first as a
 * ChatDataSource and second as the trigger request.
 */
class CallbackDispatcher(
    val kind: Int,
    val first: Any?,
    val second: Any?
  ) :
  Transaction.Function<Any?>, DatabaseCallback<Any?>, PopupMenu.OnMenuItemClickListener {
  @Override
  override fun apply(transaction: Transaction): Any? {
    val self = this.first as ChatDataSource
    val requestBody = this.second as FirestoreChatMessageTriggerRequest

    val firestoreChatMessageDocumentRef = self.messagesCollection.document(requestBody.uuid)
    val requestTiggerData = requestBody

    // Trigger documents are spread over the collections trigger1 to trigger3
    val range = 1..3
    val random = Random.Default
    // A shard between 1 and 3 inclusive is drawn for each call; for example 2 gives
    // collectionName/roomId/trigger2/uuid.
    val shardId = (range).random(random)
    val collectionNamePrefix = self.collectionName
    val docID = requestBody.uuid
    val triggerCollectionRef = self.firestore.collection(collectionNamePrefix).document(self.roomId).collection("trigger$shardId")
    val triggerMessageDocumentRef = triggerCollectionRef.document(docID)

    // The trigger copy stores the request object as is, while the message collection gets the
    // converted form from toFirestoreChatMessageRequest; the returned value is the result of the
    // second set call.
    transaction.set(triggerMessageDocumentRef, requestTiggerData)
    return transaction.set(firestoreChatMessageDocumentRef, requestBody.toFirestoreChatMessageRequest())
  }
  @Override
  override fun execute(database: SQLiteDatabase): Any? { return when(this.kind) {
    // Kind 2 stores a whole inventory snapshot: first is the character id, second the
    // InventoryModels with one list per storage.
    2 -> {
      val characterID = this.first as String
      val item = this.second as InventoryModels
      val itemListDao = ItemListDao(database)

      // Each list is tagged with its storage name, and null storages become empty lists so they
      // add no rows; currency is a single value wrapped into a one-element list.
      val bagList = ItemListDao.toListingEntries(characterID, "bag", item.bag)
      val armoryChestList = ItemListDao.toListingEntries(characterID, "armoryChest", item.armoryChest ?: emptyList())
      val equipmentList = ItemListDao.toListingEntries(characterID, "equipment", item.equipment ?: emptyList())
      val chocoboBagFreeList = ItemListDao.toListingEntries(characterID, "chocoboBagFree", item.chocoboBagFree ?: emptyList())
      val chocoboBagPaidList = ItemListDao.toListingEntries(characterID, "chocoboBagPaid", item.chocoboBagPaid ?: emptyList())
      val tomestoneList = ItemListDao.toListingEntries(characterID, "currency", item.currency?.let { listOf(it) } ?: emptyList())
      val crystalList = ItemListDao.toListingEntries(characterID, "crystal", item.crystal ?: emptyList())
      val recycleList = ItemListDao.toListingEntries(characterID, "recycle", item.recycle ?: emptyList())

      // All storages go into one insertAll call, in the order bag, armoryChest, equipment,
      // chocoboBagFree, chocoboBagPaid, currency, crystal, recycle.
      itemListDao.insertAll(
        arrayListOf<InventoryModels.ItemInstanceInfo>()
          .apply {
            addAll(bagList)
            addAll(armoryChestList)
            addAll(equipmentList)
            addAll(chocoboBagFreeList)
            addAll(chocoboBagPaidList)
            addAll(tomestoneList)
            addAll(crystalList)
            addAll(recycleList)
          }
      )

      // The rows are read back from the database rather than taken from the snapshot, so the cache
      // holds the stored form of every row.
      val itemMap = itemListDao.getItemsByStorageType(characterID)
      // The shared cache is created lazily on first use and kept in RetainerStorage.instance.
      val cache = RetainerStorage.instance ?: (RetainerStorage().also { RetainerStorage.instance = it })
      cache.putAllItems(characterID, itemMap)

      /* return */true
    }
    3 -> {
      // Kind 3 applies a merge: first is the list of source item ids before the move, second the
      // server response with its from and to sides.
      val itemIdListFrom = this.first as List<String>
      val move = this.second as BulkMergeResponse

      val itemListDao = ItemListDao(database)

      // Delete item.
      val removedItemIdList = itemIdListFrom.toMutableList()
      move.from.itemList.forEach {
        removedItemIdList.remove(it.itemId)
      }
      if (removedItemIdList.isNotEmpty()) {
        // One placeholder is built per id, so two ids give "itemId IN (?,?)".
        val sqlWhereComponent = StringBuilder("itemId IN (")
        repeat (removedItemIdList.size) { repeatIndex ->
          sqlWhereComponent.append(if (repeatIndex != removedItemIdList.size - 1) "?," else "?)")
        }
        val sqlSelectionArgs =
          removedItemIdList
            .toTypedArray()

        val deletedCount = itemListDao.database.delete(
          "t_item", sqlWhereComponent.toString(), sqlSelectionArgs)
        // When nothing was deleted the method returns false before touching the cache or any
        // remaining rows.
        if (deletedCount <= 0) {
          return false
        }
      }

      // Update cache.
      val cache = RetainerStorage.instance ?: (RetainerStorage().also { RetainerStorage.instance = it })
      cache.removeItems(removedItemIdList)

      // Update count.
      val fromItemIdList = move.from.itemList.map { it.itemId }
      // Source items the response still lists but the database lacks are skipped; the rest take
      // the stack value from the response.
      val fromItemList = itemListDao.queryItemsByIds(fromItemIdList)
      // Stored items whose stack or place changes
      val decrementedItemList = arrayListOf<InventoryModels.ItemEntry>()
      move.from.itemList.forEach { moveFromItem ->
        val itemData = fromItemList.firstOrNull{ it.item.itemId == moveFromItem.itemId } ?: return@forEach
        itemData.item.item.stack = moveFromItem.stack
        decrementedItemList.add(itemData)
      }

      val toItemIdList = move.to.itemList.map { it.itemId }
      val toItemList = itemListDao.queryItemsByIds(toItemIdList)
      val additionalItemList = arrayListOf<InventoryModels.ItemInstanceInfo>()

      // A target item already stored is replaced by the response item under the target cid and
      // storage, keeping its stored config, materia, pattern and stains; unknown targets are
      // collected for insertion.
      move.to.itemList.forEach { moveToItem ->
        val dbItem = toItemList.firstOrNull{ it.item.itemId == moveToItem.itemId }
        if (dbItem != null) {
          // The stored row is taken over with every field of the response item, under the target
          // character and storage.
          decrementedItemList.add(InventoryModels.ItemEntry(moveToItem.toCacheItem(move.to.cid, move.to.storage), dbItem.config, dbItem.materia, dbItem.pattern, dbItem.stains))
        } else {
          additionalItemList.add(moveToItem.toCacheItem(move.to.cid, move.to.storage))
        }
      }

      if (additionalItemList.isNotEmpty()) {
        itemListDao.insertAll(additionalItemList)
        // New rows are read back after insertion so the cache receives full entries, not just the
        // response fields.
        val addedItemList = itemListDao.queryItemsByIds(additionalItemList.map { it.itemId })
        val cache1 = RetainerStorage.instance ?: (RetainerStorage().also { RetainerStorage.instance = it })
        cache1.addItems(addedItemList)
      }

      decrementedItemList.forEach { updateItem ->
        val values = ContentValues()
        values.put("characterId", updateItem.item.characterId)
        values.put("storageType", updateItem.item.storageType)
        values.put("stack", updateItem.item.stack)
        // Only characterId, storageType and stack are written; when no row matches the item id,
        // the whole item is inserted instead.
        val updatedCount = itemListDao.database.updateWithOnConflict(
          "t_item", values, "itemId = ?", arrayOf(updateItem.item.itemId), 2)
        if (updatedCount <= 0) {
          itemListDao.insertAll(listOf(updateItem.item))
        }
      }

      val cache2 = RetainerStorage.instance ?: (RetainerStorage().also { RetainerStorage.instance = it })
      decrementedItemList.forEach { updateItem ->
        val characters = cache2.itemsByCharacter
        val characterId = updateItem.item.characterId
        val storageType = updateItem.item.storageType
        // The index is -1 when the character, the storage type or the item is missing from the
        // cache.
        val index = characters[characterId]?.storageItemMap?.get(storageType)
          ?.indexOfFirst { it.item.itemId == updateItem.item.itemId } ?: -1
        if (index >= 0) {
          // The cached list is copied into a mutable list, the entry replaced, and the new list
          // stored back under the same storage type.
          val storageItems = characters[characterId]!!.storageItemMap[storageType]!!.toMutableList()
          storageItems[index] = updateItem
          characters[characterId]!!.storageItemMap[storageType] = storageItems
        } else {
          // A missing item is appended to its storage list, and the storage map and the character
          // entry are created when they do not exist yet.
          val storages: MutableMap<String, List<InventoryModels.ItemEntry>> =
            characters[characterId]?.storageItemMap ?: LinkedHashMap()
          val storageItems = (storages[storageType] ?: emptyList()).toMutableList()
          storageItems.add(updateItem)
          storages[storageType] = storageItems
          if (characters[characterId] == null) {
            characters[characterId] = RetainerStorage.ItemListData(storages)
          } else {
            characters[characterId]!!.storageItemMap = storages
          }
        }
      }
      // The lists are sorted once, after all updates are applied, not once per item.
      cache2.copyStorageLists()

      /* return */true
    }
    else -> {
      // The remaining kinds pull an item off the listing: first is the character id, second the
      // item entry.
      val characterId = this.first as String
      val fullItem = this.second as InventoryModels.ItemEntry
      val itemListDao = ItemListDao(database)
      val sellItem = GameDataCache.instance

      val ready: Boolean

      // A crystal leaving the listing is not kept as its own row when the character already has a
      // crystal row with the same catalog id. Its row is then deleted and its stack is added to
      // that row; otherwise the row itself moves to the crystal storage.
      if (sellItem.containsId(fullItem.item.catalogId)) {
        val itemId = fullItem.item.itemId
        val whereClause = "itemId = ?"
        val whereArg = arrayOf(
          itemId
        )
        val selection = "characterId = ? AND storageType = ? AND catalogId = ?"
        val selectionArgs = arrayOf(
          characterId,
          "crystal",
          fullItem.item.catalogId.toString()
        )
        // Only the first row with the same character, crystal storage and catalog id is read, and
        // cursor.use closes the cursor afterwards.
        val cursor = database.query("t_item", null, selection, selectionArgs, null, null, null)
        val crystals = cursor.use { c ->
          if (c.moveToFirst()) itemListDao.baseItemFromCursor(c) else null
        }

        ready = if (crystals != null) {
          database.delete("t_item", whereClause, whereArg)
          val updateCrystalsValues = ContentValues()
          // The surviving row keeps its own id unless that id is empty, and the stacks add up; a
          // stored 5 plus a returned 3 gives 8.
          updateCrystalsValues.put("itemId", if (crystals.itemId.isNotEmpty()) crystals.itemId else fullItem.item.itemId)
          updateCrystalsValues.put("stack", crystals.stack.toInt() + fullItem.item.stack)
          val whereClause1 = "characterId = ? AND storageType = ? AND catalogId = ?"
          val whereArg1 = arrayOf(
            characterId,
            "crystal",
            fullItem.item.catalogId.toString()
          )

          // Success requires exactly one updated row, so several matching crystal rows also count
          // as failure.
          database.update("t_item", updateCrystalsValues, whereClause1, whereArg1) == 1
        } else {
          // Without an existing crystal row the item row itself moves to crystal storage, with
          // sellPrice reset to "0" and merchantState cleared.
          val moveCrystalsValues = ContentValues()
          moveCrystalsValues.put("characterId", characterId)
          moveCrystalsValues.put("storageType", "crystal")
          moveCrystalsValues.put("sellPrice", "0")
          moveCrystalsValues.putNull("merchantState")
          database.update("t_item", moveCrystalsValues, whereClause, whereArg) == 1
        }
      } else {
        // Items outside the crystal check go back to the bag with the same price and state reset.
        val updateAllValues = ContentValues()
        updateAllValues.put("characterId", characterId)
        updateAllValues.put("storageType", "bag")
        updateAllValues.put("sellPrice", "0")
        updateAllValues.putNull("merchantState")
        val whereClause2 = "itemId = ?"
        val whereArg2 = arrayOf(
          fullItem.item.itemId
        )

        ready = database.update("t_item", updateAllValues, whereClause2, whereArg2) == 1
      }

      // The cache changes only after a successful write; the crystal path removes the old item id
      // and reloads the whole crystal storage because the row may have been merged, and the
      // listing storage is reloaded on both paths.
      if (ready) {
        if (sellItem.containsId(fullItem.item.catalogId)) {
          val cache = RetainerStorage.instance ?: (RetainerStorage().also { RetainerStorage.instance = it })
          cache.removeItems(listOf(fullItem.item.itemId))

          val list = itemListDao.queryItems(characterId, "crystal")
          val cache1 = RetainerStorage.instance ?: (RetainerStorage().also { RetainerStorage.instance = it })
          cache1.putItems(characterId, "crystal", list)
        } else {
          val list = itemListDao.queryItems(characterId, "bag")
          val cache = RetainerStorage.instance ?: (RetainerStorage().also { RetainerStorage.instance = it })
          cache.putItems(characterId, "bag", list)
        }

        val list1 = itemListDao.queryItems(characterId, "listing")
        val cache2 = RetainerStorage.instance ?: (RetainerStorage().also { RetainerStorage.instance = it })
        cache2.putItems(characterId, "listing", list1)
      }

      /* return */ready
    }
  } }
  @Override
  override fun onMenuItemClick(menuItem: MenuItem?): Boolean { return when(this.kind) {
    // Kind 9 handles the retainer item menu; the copy actions pass empty strings when the title or
    // the eorzeadb id is missing.
    9 -> {
      val activity = this.first as MarketListingRetainerItemsActivity
      val item = this.second as InventoryModels.ItemEntry

      when (menuItem!!.itemId) {
        R.id.item_copy_info -> {
          ItemPopupMenu.copyLink(activity, item.config?.title ?: "", item.item.eorzeadbItemId ?: "")
        }
        R.id.item_copy_name -> {
          ItemPopupMenu.copyName(activity, item.config?.title ?: "")
        }
        R.id.item_purchase -> {
          // Items with tradable 0 or isEx get a toast instead of the market screen.
          if (item.itemDetails.tradable == 0 || item.itemDetails.isEx) {
            ToastUtil.show(Toast.LENGTH_SHORT, activity.getString(R.string.popup_message_item_purchase_invalid))
          } else {
            // The item is recorded on the activity before the market listing screen is launched
            // through its result launcher, with zero gil, zero items, an empty crystal map and
            // browse mode off.
            activity.currentItem = item
            Intent(activity, ItemMarketListingActivity::class.java).apply {
              putExtra(
                ResourceKeys.KEY_CATALOG_ITEM,
                Catalog.CatalogItem(
                  Catalog.EntryKey(item.item.catalogId),
                  item.config!!,
                  item.stains
                )
              )
              putExtra("GIL_AMOUNT", 0)
              putExtra("ITEMS_COUNT", 0)
              putExtra("CRYSTALS_COUNT", hashMapOf<String, Int>())
              putExtra("BROWSE_MODE", false)
              activity.activityResultLauncher?.launch(this)
              activity.overrideBackTransition(R.anim.slide_from_right)
            }
          }
        }
        // The possession screen gets the full item and is started without waiting for a result.
        R.id.item_search -> {
          Intent(activity, ItemPossessionActivity::class.java).apply {
            putExtra("FULL_ITEM", item)
            putExtra("BROWSE_MODE", false)
            activity.startActivity(this)
          }
        }
        else -> return false
      }
      // Every handled action ends here with false, and unknown ids return false too, so this kind
      // never reports the click as consumed.
      return false
    }
    10 -> {
      val listing = this.first as MarketListing
      val activity = this.second as MarketListingRetainerSelectActivity

      when (menuItem!!.itemId) {
        // Kind 10 switches sales notifications for the listing through the presenter; nothing
        // happens when the presenter is null, and the click always counts as handled.
        R.id.sales_notification_off -> activity.presenter?.loadRetainerMarket(listing, false)
        R.id.sales_notification_on -> activity.presenter?.loadRetainerMarket(listing, true)
        else -> {}
      }
      true
    }
    11 -> {
      val popup = this.first as ScheduleMemberListAdapter
      val binding = this.second as ScheduleMemberAdapter.ScheduleMemberItem
      val context = popup.context
      // Member actions run only when the adapter's context is an AddressBookBase; the click is
      // reported as handled either way.
      if (context is AddressBookBase) {
        // menuItem is asserted non-null here, as in the other branches, so a null item throws.
        CharacterPopupMenu.CharacterMenuDispatcher.dispatchAction(menuItem!!.itemId, binding.member, context)
      }
      true
    }
    else -> {
      // The default kind handles favorites: delete passes action code 2, setting passes 1, and
      // every path returns false, including a missing presenter.
      val view = this.first as MarketListingFragment
      val element = this.second as app.model.FavoriteMarketItem
      when (menuItem!!.itemId) {
        R.id.market_favorite_delete -> {
          (view.presenter ?: return false).onFavoriteAction(2, element)
          return false
        }
        R.id.market_favorite_setting -> {
          (view.presenter ?: return false).onFavoriteAction(1, element)
          return false
        }
        else -> return false
      }
    }
  } }
}
