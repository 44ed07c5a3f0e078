package app.listeners

import adapter.HomePagerAdapter
import adapter.MemberListAdapter
import adapter.MemberMenuPopup
import android.animation.Animator
import android.content.ContentValues
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import caches.ItemCache
import category.CategoryItems
import app.provider.ChatRepository
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ToastUtil as Toasts
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.request.FirestoreChatMessageTriggerRequest
import com.quanefen.sight.dto.response.BulkMergeResponse
import com.quanefen.sight.dto.response.FirestoreEnvGlobalResponse
import com.quanefen.sight.usecase.NewFeatureNotifierUseCase
import com.quanefen.sight.view.FcChatMemberListActivity
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.firestore.Transaction
import com.google.firebase.firestore.core.TransactionRunner
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.chat.serial.DatabaseCallback
import guard.Guard
import helper.Clipboard
import helper.MemberMenu
import home.HomeFragment
import app.ui.MarketFavoriteFragment
import app.model4.MarketListing
import masterdata.MasterData
import member.ChatMember
import app.model.InventoryModels
import app.memory.RetainerStorage
import app.model.FavoriteMarketItem
import net.sqlcipher.database.SQLiteDatabase
import presenter.BootPresenter
import app.market.SchedulePresenter
import schedule.Schedule
import androidx.core.os.CancellationSignal
import androidx.fragment.app.FragmentManager
import sync.SyncRunner
import target.SyncTarget
import kotlin.random.Random

/**
 * Each instance serves exactly one callback, chosen by kind. The types of first and second depend
 * on that kind, and a mismatch fails with ClassCastException at the cast. Branches reached through
 * "else" take every kind not listed for that interface.
 */
class CallbackDispatcher(
    val kind: Int,
    val first: Any?,
    val second: Any?
  ) :
  OnCompleteListener<Any?>, CancellationSignal.OnCancelListener, Transaction.Function<Any?>, DatabaseCallback<Any?>, OnFailureListener,
  TabLayoutMediator.TabConfigurationStrategy, PopupMenu.OnMenuItemClickListener, Guard.Section<Any?>, Continuation<Any?, Any?> {
  @Override
  override fun onCancel() {
    val animator = this.first as Animator
    val listener = this.second
    // The animator is ended so it jumps to its final state rather than being cancelled midway.
    animator.end()
    if (FragmentManager.isLoggingEnabled(2)) {
      listener.toString()
    }
  }
  @Override
  override fun apply(transaction: Transaction): Any? {
    val self = this.first as ChatRepository
    val requestBody = this.second as FirestoreChatMessageTriggerRequest

    val firestoreChatMessageDocumentRef = self.messagesCollection.document(requestBody.uuid)
    val requestTiggerData = requestBody

    // Trigger documents are spread over the collections trigger1 to trigger3
    val range = 1..3
    val random = Random.Default
    // The shard is picked uniformly from 1 to 3 on every call. The trigger and message documents
    // share the request uuid as their id and are written in the same transaction, so either both
    // are stored or neither is.
    val shardId = (range).random(random)
    val collectionNamePrefix = self.collectionName
    val docID = requestBody.uuid
    val triggerCollectionRef = self.firestore.collection(collectionNamePrefix).document(self.roomId).collection("trigger$shardId")
    val triggerMessageDocumentRef = triggerCollectionRef.document(docID)

    transaction.set(triggerMessageDocumentRef, requestTiggerData)
    return transaction.set(firestoreChatMessageDocumentRef, requestBody.toFirestoreChatMessageRequest())
  }
  @Override
  override fun onConfigureTab(tab: TabLayout.Tab, position: Int) { when(this.kind) {
    7 -> {
      val activity = this.first as BaseActivity
      val tabInfo = this.second as List<BaseActivity.TabInfo>
      // If the inflated root is not a LinearLayout, the tab keeps no custom view.
      val tabView = activity.layoutInflater.inflate(R.layout.tab_item, null) as? LinearLayout ?: return
      val info = tabInfo[position]
      val icon = tabView.findViewById<View>(R.id.icon_tab) as QUANEFENAppIcon
      val iconText = info.icon
      // A tab without icon text hides the icon view instead of showing empty text.
      if (iconText == null) {
        icon.visibility = View.GONE
      } else {
        icon.setText(iconText)
      }
      tabView.findViewById<ImageView>(R.id.img_tab)?.visibility = View.GONE
      tabView.findViewById<TextView>(R.id.txt_tab)?.visibility = View.GONE
      tab.setCustomView(tabView)
    }
    else -> {
      val fragment = this.first as HomeFragment
      val viewPagerAdapter = this.second as HomePagerAdapter
      val tabView = LayoutInflater.from(fragment.hostContext.value).inflate(R.layout.tab_item, null)
      val title = tabView.findViewById<TextView>(R.id.txt_tab)
      // Only positions 0 to 2 get a title; any other position leaves the text as inflated.
      when (position) {
        0 -> { title.text = fragment.getString(R.string.home_custom_tab_menu) }
        1 -> { title.text = fragment.getString(R.string.home_custom_tab_widget) }
        2 -> { title.text = fragment.getString(R.string.home_custom_tab_space) }
      }
      val badge = tabView.findViewById<ImageView>(R.id.badge_new)
      val tabType = HomePagerAdapter.tabTypeAt(position)
      if (badge != null) {
        val features = arrayListOf<NewFeatureNotifierUseCase.Feature>()
        features.add(NewFeatureNotifierUseCase.Feature("2.1.5", "Update_Widget_Satisfaction_Confirm"))
        features.add(NewFeatureNotifierUseCase.Feature("2.1.0", "Update_Widget_Scrip_Confirm"))
        features.add(NewFeatureNotifierUseCase.Feature("2.0.5", "Update_EorzeaAlarm_Confirm"))
        features.add(NewFeatureNotifierUseCase.Feature("2.0.0", "Update_Renew_Home_Confirm"))
        val featureKey = NewFeatureNotifierUseCase.tabKeys()[tabType] as String?
        // Features of this tab still waiting for confirmation
        val unconfirmed = LinkedHashMap<Any?, Any?>()
        badge.visibility = if (unconfirmed.isNotEmpty()) View.VISIBLE else View.GONE
      }
      tab.setCustomView(tabView)
    }
  } }
  @Override
  override fun execute(database: SQLiteDatabase): Any? { return when(this.kind) {
    2 -> {
      val characterID = this.first as String
      val item = this.second as InventoryModels
      val itemListDao = ItemListDao(database)

      // The bag is passed as is, while the other storages turn null into an empty list. The single
      // currency value is wrapped in a one-element list.
      val bagList = ItemListDao.toListingEntries(characterID, "bag", item.bag)
      val armoryChestList = ItemListDao.toListingEntries(characterID, "armoryChest", item.armoryChest ?: emptyList())
      val equipmentList = ItemListDao.toListingEntries(characterID, "equipment", item.equipment ?: emptyList())
      val chocoboBagFreeList = ItemListDao.toListingEntries(characterID, "chocoboBagFree", item.chocoboBagFree ?: emptyList())
      val chocoboBagPaidList = ItemListDao.toListingEntries(characterID, "chocoboBagPaid", item.chocoboBagPaid ?: emptyList())
      val tomestoneList = ItemListDao.toListingEntries(characterID, "currency", item.currency?.let { listOf(it) } ?: emptyList())
      val crystalList = ItemListDao.toListingEntries(characterID, "crystal", item.crystal ?: emptyList())
      val recycleList = ItemListDao.toListingEntries(characterID, "recycle", item.recycle ?: emptyList())

      // All storages go in one insert call. The cache is then filled from a reload of the
      // database, so it matches the stored rows.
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

      val itemMap = itemListDao.getItemsByStorageType(characterID)
      // The shared cache is created lazily on first use and kept in RetainerStorage.instance.
      val cache = RetainerStorage.instance ?: (RetainerStorage().also { RetainerStorage.instance = it })
      cache.putAllItems(characterID, itemMap)

      /* return */true
    }
    3 -> {
      val itemIdListFrom = this.first as List<String>
      val move = this.second as BulkMergeResponse

      val itemListDao = ItemListDao(database)

      // Delete item.
      val removedItemIdList = itemIdListFrom.toMutableList()
      move.from.itemList.forEach {
        removedItemIdList.remove(it.itemId)
      }
      if (removedItemIdList.isNotEmpty()) {
        // One placeholder per id, so three ids give "itemId IN (?,?,?)". The isNotEmpty guard
        // matters because an empty list would produce "IN (", which is not valid SQL.
        val sqlWhereComponent = StringBuilder("itemId IN (")
        repeat (removedItemIdList.size) { repeatIndex ->
          sqlWhereComponent.append(if (repeatIndex != removedItemIdList.size - 1) "?," else "?)")
        }
        val sqlSelectionArgs =
          removedItemIdList
            .toTypedArray()

        val deletedCount = itemListDao.database.delete(
          "t_item", sqlWhereComponent.toString(), sqlSelectionArgs)
        // Returning here leaves the cache untouched, so the cache is not pruned for rows the
        // database did not delete.
        if (deletedCount <= 0) {
          return false
        }
      }

      // Update cache.
      val cache = ItemCache.instance ?: (ItemCache().also { ItemCache.instance = it })
      cache.remove(removedItemIdList)

      // Update count.
      val fromItemIdList = move.from.itemList.map { it.itemId }
      val fromItemList = itemListDao.loadFullItemsByIds(fromItemIdList)
      // Stored items whose stack or place changes
      val decrementedItemList = arrayListOf<Inventory.FullItem>()
      // Source items with no stored row are skipped; the others take the stack reported by the
      // response.
      move.from.itemList.forEach { moveFromItem ->
        val itemData = fromItemList.firstOrNull{ it.cacheItem.itemId == moveFromItem.itemId } ?: return@forEach
        itemData.cacheItem.stack = moveFromItem.stack
        decrementedItemList.add(itemData)
      }

      val toItemIdList = move.to.itemList.map { it.itemId }
      val toItemList = itemListDao.loadFullItemsByIds(toItemIdList)
      val additionalItemList = arrayListOf<Inventory.CacheItem>()

      // Target items already stored are updated field by field from the response and go through
      // the update loop. Unknown ones are built as new rows for the target character and storage.
      move.to.itemList.forEach { moveToItem ->
        val dbItem = toItemList.firstOrNull{ it.cacheItem.itemId == moveToItem.itemId }
        if (dbItem != null) {
          dbItem.cacheItem.characterId = move.to.cid
          dbItem.cacheItem.storageType = move.to.storage
          dbItem.cacheItem.stack = moveToItem.stack
          dbItem.cacheItem.signatureName = moveToItem.signatureName
          dbItem.cacheItem.eorzeadbItemId = moveToItem.eorzeadbItemId
          dbItem.cacheItem.catalogId = moveToItem.catalogId
          dbItem.cacheItem.masterpiece = moveToItem.masterpiece
          dbItem.cacheItem.durability = moveToItem.durability
          dbItem.cacheItem.hq = moveToItem.hq
          dbItem.cacheItem.icon = moveToItem.icon
          dbItem.cacheItem.isCrafted = moveToItem.isCrafted
          dbItem.cacheItem.baseMateriaList = moveToItem.baseMateriaList
          dbItem.cacheItem.pattern = moveToItem.pattern
          dbItem.cacheItem.refine = moveToItem.refine
          dbItem.cacheItem.stainList = moveToItem.stainList
          decrementedItemList.add(dbItem)
        } else {
          additionalItemList.add(moveToItem.toCacheItem(move.to.cid, move.to.storage))
        }
      }

      // New rows are reread after insert so the cache holds full items as the database now stores
      // them.
      if (additionalItemList.isNotEmpty()) {
        itemListDao.insert(additionalItemList)
        val addedItemList = itemListDao.loadFullItemsByIds(additionalItemList.map { it.itemId })
        val cache1 = ItemCache.instance ?: (ItemCache().also { ItemCache.instance = it })
        cache1.update(addedItemList)
      }

      decrementedItemList.forEach { updateItem ->
        val values = ContentValues()
        values.put("characterId", updateItem.cacheItem.characterId)
        values.put("storageType", updateItem.cacheItem.storageType)
        values.put("stack", updateItem.cacheItem.stack)
        // This updates only the owner, storage and stack columns. When no row matches, the full
        // cache item is inserted instead, so the row exists after either path.
        val updatedCount = itemListDao.database.updateWithOnConflict(
          "t_item", values, "itemId = ?", arrayOf(updateItem.cacheItem.itemId), 2)
        if (updatedCount <= 0) {
          itemListDao.insert(listOf(updateItem.cacheItem))
        }
      }

      val cache2 = ItemCache.instance ?: (ItemCache().also { ItemCache.instance = it })
      // This patches the cache in place rather than reloading it. An item already in its storage
      // is replaced at its index; otherwise it is appended, creating the storage map and character
      // entry when absent.
      decrementedItemList.forEach { updateItem ->
        val characters = cache2.characters
        val characterId = updateItem.cacheItem.characterId
        val storageType = updateItem.cacheItem.storageType
        val index = characters[characterId]?.storages?.get(storageType)
          ?.indexOfFirst { it.cacheItem.itemId == updateItem.cacheItem.itemId } ?: -1
        if (index >= 0) {
          val storageItems = characters[characterId]!!.storages[storageType]!!.toMutableList()
          storageItems[index] = updateItem
          characters[characterId]!!.storages[storageType] = storageItems
        } else {
          val storages: MutableMap<String, List<Inventory.FullItem>> =
            characters[characterId]?.storages ?: LinkedHashMap()
          val storageItems = (storages[storageType] ?: emptyList()).toMutableList()
          storageItems.add(updateItem)
          storages[storageType] = storageItems
          if (characters[characterId] == null) {
            characters[characterId] = ItemCache.CharacterItems(storages)
          } else {
            characters[characterId]!!.storages = storages
          }
        }
      }
      // Listeners are notified once, after all updates are applied, not once per item.
      cache2.notifyChanged()

      /* return */true
    }
    else -> {
      val characterId = this.first as String
      val fullItem = this.second as Inventory.FullItem
      val itemListDao = ItemListDao(database)
      val sellItem = MasterData.shared

      val ready: Boolean

      // A crystal leaving the listing is not kept as its own row. Its row is deleted and its stack
      // is added to the character's existing crystal row with the same catalog id.
      if (sellItem.isCrystal(fullItem.cacheItem.catalogId)) {
        val itemId = fullItem.cacheItem.itemId
        val whereClause = "itemId = ?"
        val whereArg = arrayOf(
          itemId
        )
        database.delete("t_item", whereClause, whereArg)

        val selection = "characterId = ? AND storageType = ? AND catalogId = ?"
        val selectionArgs = arrayOf(
          characterId,
          "crystal",
          fullItem.cacheItem.catalogId.toString()
        )
        val cursor = database.query("t_item", null, selection, selectionArgs, null, null, null)
        val crystals = cursor.use { c ->
          if (c.moveToFirst()) itemListDao.readItem(c) else null
        }

        ready = if (crystals != null) {
          val updateCrystalsValues = ContentValues()
          // The existing row keeps its itemId unless that id is empty, in which case it takes the
          // returned item's id.
          updateCrystalsValues.put("itemId", if (crystals.itemId.isNotEmpty()) crystals.itemId else fullItem.cacheItem.itemId)
          // Example: 50 stored plus 20 returned gives 70.
          updateCrystalsValues.put("stack", crystals.stack.toInt() + fullItem.cacheItem.stack)
          val whereClause1 = "characterId = ? AND storageType = ? AND catalogId = ?"
          val whereArg1 = arrayOf(
            characterId,
            "crystal",
            fullItem.cacheItem.catalogId.toString()
          )

          // ready is true only when exactly one crystal row was updated.
          database.update("t_item", updateCrystalsValues, whereClause1, whereArg1) == 1
        } else { false }
      } else {
        // A non-crystal item goes back to the bag, with its sell price reset to "0" and its
        // merchant state cleared.
        val updateAllValues = ContentValues()
        updateAllValues.put("characterId", characterId)
        updateAllValues.put("storageType", "bag")
        updateAllValues.put("sellPrice", "0")
        updateAllValues.putNull("merchantState")
        val whereClause2 = "itemId = ?"
        val whereArg2 = arrayOf(
          fullItem.cacheItem.itemId
        )

        ready = database.update("t_item", updateAllValues, whereClause2, whereArg2) == 1
      }

      // Caches are refreshed only after a successful write. The listing storage is always
      // reloaded, because the item has left it in both branches.
      if (ready) {
        if (sellItem.isCrystal(fullItem.cacheItem.catalogId)) {
          val cache = ItemCache.instance ?: (ItemCache().also { ItemCache.instance = it })
          cache.remove(listOf(fullItem.cacheItem.itemId))

          val list = itemListDao.loadFullItems(characterId, "crystal")
          val cache1 = ItemCache.instance ?: (ItemCache().also { ItemCache.instance = it })
          cache1.putStorage(characterId, "crystal", list)
        } else {
          val list = itemListDao.loadFullItems(characterId, "bag")
          val cache = ItemCache.instance ?: (ItemCache().also { ItemCache.instance = it })
          cache.putStorage(characterId, "bag", list)
        }

        val list1 = itemListDao.loadFullItems(characterId, "listing")
        val cache2 = ItemCache.instance ?: (ItemCache().also { ItemCache.instance = it })
        cache2.putStorage(characterId, "listing", list1)
      }

      /* return */ready
    }
  } }
  @Override
  override fun execute(): Any? { return when(this.kind) {
    // Kind 14 returns the loaded data. The other kind records the ids and returns null.
    14 -> {
      val wrapper = this.first as SyncRunner
      val ids = this.second as SyncTarget
      val service = wrapper.store
      /* return */service.load(ids)
    }
    else -> {
      val wrapper = this.first as SyncRunner
      val ids = this.second as Iterable<String>
      val service = wrapper.store
      service.record(ids)
      /* return */null
    }
  } }
  @Override
  override fun onComplete(task: Task<Any?>) { when(this.kind) {
    0 -> {
      val _this = this.first as ScheduleListActivity
      val scheduleItem = this.second as Schedule
      _this.onScheduleTaskComplete(scheduleItem)
    }
    else -> {
      val _this = this.first as TransactionRunner<*>
      val continuationTask = this.second as Task<*>
      TransactionRunner.b(_this, continuationTask, task)
    }
  } }
  @Override
  override fun onFailure(exception: Exception): Unit { when(this.kind) {
    5 -> {
      val responseBody = this.first as FirestoreEnvGlobalResponse?
      val _this = this.second as BootPresenter
      // Without a response body, boot stops with an error. With one, it proceeds despite the
      // failure.
      if (responseBody == null) {
            _this.view.showError(ApiException(MasterData.shared.getText("APP_ERROR_BOOT_FAILED")))
          } else {
            _this.proceed()
          }
    }
    else -> {
      val _this = this.first as SchedulePresenter
      val targetId = this.second as kotlin.jvm.internal.Ref.LongRef

      // Ranges are recalculated from the current schedules before the error is shown, so the view
      // redraws the target from the schedules it still holds.
      val scheduleRanges = _this.rangeCalculator.calculate(_this.schedules)
      _this.view.showScheduleRanges(targetId.element, scheduleRanges)
      _this.view.showError(exception)
    }
  } }
  @Override
  override fun onMenuItemClick(menuItem: MenuItem?): Boolean { return when(this.kind) {
    8 -> {
      val item = this.first as ChatMember
      val activity = this.second as FcChatMemberListActivity
      MemberMenu.Actions.handle(menuItem!!.itemId, item, activity)

      /* return */true
    }
    9 -> {
      val activity = this.first as MarketListingRetainerItemsActivity
      val item = this.second as Inventory.FullItem

      when (menuItem!!.itemId) {
        R.id.item_copy_info -> {
          Clipboard.copyInfo(activity.getApplicationContext(), item.info.name, item.cacheItem.eorzeadbItemId)
        }
        R.id.item_copy_name -> {
          Clipboard.copyName(activity.getApplicationContext(), item.info.name)
        }
        R.id.item_purchase -> {
          // Items with marketFlag 0, or Ex items, cannot be bought on the market, so a toast is
          // shown instead of opening the listing screen.
          if (item.info.marketFlag == 0 || item.info.isEx) {
            Toasts.show(0, activity.getString(R.string.popup_message_item_purchase_invalid))
          } else {
            activity.selectedItem = item
            Intent(activity, ItemMarketListingActivity::class.java).apply {
              putExtra(
                "CATEGORY_ITEM",
                CategoryItems.of(
                  item.cacheItem.eorzeadbItemId,
                  item.cacheItem.catalogId.toInt(),
                  item.cacheItem.icon
                )
              )
              // The listing screen is opened with zero gil, zero items and no crystal counts.
              putExtra("GIL_AMOUNT", 0)
              putExtra("ITEMS_COUNT", 0)
              putExtra("CRYSTALS_COUNT", hashMapOf<String, Int>())
              putExtra("BROWSE_MODE", false)
              activity.purchaseLauncher.launch(this)
              activity.applyTransition(R.anim.slide_from_right)
            }
          }
        }
        R.id.item_search -> {
          Intent(activity, ItemPossessionActivity::class.java).apply {
            putExtra("FULL_ITEM", item)
            putExtra("BROWSE_MODE", false)
            activity.startActivity(this)
          }
        }
        else -> return false
      }
      return false
    }
    10 -> {
      val listing = this.first as MarketListing
      val activity = this.second as MarketListingRetainerSelectActivity

      when (menuItem!!.itemId) {
        // Any other menu id is ignored, but the click is still reported as handled.
        R.id.sales_notification_off -> activity.presenter?.loadRetainerMarket(listing, false)
        R.id.sales_notification_on -> activity.presenter?.loadRetainerMarket(listing, true)
        else -> {}
      }
      true
    }
    11 -> {
      val popup = this.first as MemberMenuPopup
      val binding = this.second as MemberListAdapter.Row
      val context = popup.context
      // Member actions run only when the popup's context is a BaseActivity; the click is reported
      // as handled either way.
      if (context is BaseActivity) {
        MemberMenu.Actions.handle(menuItem!!.itemId, binding.member, context)
      }
      true
    }
    else -> {
      val view = this.first as MarketFavoriteFragment
      val element = this.second as FavoriteMarketItem
      when (menuItem!!.itemId) {
        R.id.market_favorite_delete -> {
          (view.listener ?: return false).onFavoriteAction(2, element)
          return false
        }
        R.id.market_favorite_setting -> {
          (view.listener ?: return false).onFavoriteAction(1, element)
          return false
        }
        else -> return false
      }
    }
  } }
  @Override
  override fun then(task: Task<Any?>): Any? {
    val useCase = this.first as ConfigFetchHandler
    val templates = this.second as Map<String, String>

    return ConfigFetchHandler.e(useCase, templates, task)
  }
}
