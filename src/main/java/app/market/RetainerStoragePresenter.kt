/*
 * Builds the storage overview for one character and its retainers and passes it to a StorageView.
 * setCharacter must run first, because worldId, characterId and loading shape every later build.
 * fetchBagData checks the saved profile and login status, then calls loadData. loadData runs a
 * database query, fetches retainers and ends in buildStorageList, which sorts stored items into
 * boxes and tallies their stacks with addItemCount. refreshPending and retryCount link
 * onLoadRequested to the retried venture fetch in fetchWithRetry.
 */
package app.market

import activity.tracker.GameDataCache
import app.chat.serial.SightDatabaseHelper
import app.database.AppDataAccess
import app.database.RetainerDao
import app.database.StorageRepository
import app.image.ScheduleCallback
import app.model.BagContents
import app.model.BagContents.StorageBox
import app.model.InventoryModels.ItemEntry
import app.provider.RetainerProvider
import app.sight.callback.QueryHandler
import app.sqlcipher.ProtoUtil
import app.ui.view.ItemPossessionPresenter
import app.ui.view.StorageView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_n.R

open class RetainerStoragePresenter(val view: StorageView): ItemPossessionPresenter {
    var worldId = 0
    /**
     * Set through setCharacter and cleared by clearLoading or refreshIfNeeded. While it is true,
     * non-empty character storages get CHOCOBO_BAG, and so does each retainer that is not renamed
     * and has storages.
     */
    var loading = false
    /**
     * Set only by onLoadRequested. fetchWithRetry does nothing unless it is true, and clears it on
     * success or when it gives up.
     */
    var refreshPending = false
    /**
     * Counts consecutive venture fetch errors in fetchWithRetry.
     */
    var retryCount = 0
    var characterId = ""

    /**
     * Always ends in buildStorageList. Only when loading is true and the saved profile exists with
     * status 0 but getBagFlag is false does it first clear loading and show the loading view. That
     * build then uses BAG instead of CHOCOBO_BAG for non-empty storages.
     */
    final override fun refreshIfNeeded() {
        if (!loading) {
            buildStorageList()
            return
        }

        val login = AppDataAccess.loadProfile()
        if (login == null || login.loginStatusCode != 0) {
            buildStorageList()
            return
        }

        if (!login.getBagFlag) {
            loading = false
            view.showLoading()
        }
        buildStorageList()
    }

    /**
     * RetainerUpdateCallback rebuilds the list when a result arrives, and the second callback
     * dismisses the loading view.
     */
    final override fun showMessage(retainerId: String) {
        view.setLoading(true)
        RetainerProvider.getInstance().fetchRetainerInfo(
            retainerId,
            RetainerUpdateCallback(retainerId, this),
            {
                view.dismissLoading()
            },
            false
        )
    }

    final override fun clearLoading() {
        loading = false
    }

    final override fun loadData() {
        val application = SightApplication.instance
        val context = application.applicationContext

        val handler = QueryHandler(9)

        // If the helper is null, the query is skipped but the retainer fetch below still runs.
        SightDatabaseHelper.getInstance(context, "app.db")?.run {
            ProtoUtil.openDatabase(this, password, "PRAGMA main.locking_mode = NORMAL").apply {
                try {
                    handler.execute(this)
                    // Only a completed execute marks the transaction successful, while
                    // endTransaction in finally closes it even when execute throws.
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
            }
        }

        RetainerProvider.getInstance().fetchRetainers({ result ->
            if (result != null) {
                // fetchWithRetry runs first so that a pending refresh starts its venture fetch.
                // The list is then cleared and rebuilt from stored data. A null result leaves the
                // view unchanged.
                fetchWithRetry()
                view.clearStorageList()
                buildStorageList()
            }
        }, { e ->
            view.showErrorWithAction(
                exception = e,
                action = object : ScheduleCallback {
                    override fun onReset() {
                        loadData()
                    }
                }
            )
        })
    }

    final override fun fetchBagData() {
        RetainerProvider.getInstance().fetchVentures({ result ->
            if (result != null) {
                // The old profile is read before the new one is saved so that their currentWorld
                // values can be compared. A world change resets the view and skips the rest.
                val loginFlag = AppDataAccess.loadProfile()
                AppDataAccess.saveProfile(result)

                if (loginFlag != null && result.currentWorld != loginFlag.currentWorld) {
                    view.resetView()
                    return@fetchVentures
                }

                // A non-zero login status clears the list and becomes an ApiException built from
                // the cached record. The playing-game error gets its own screen, and any other
                // error is shown with a retry that calls fetchBagData again.
                if (result.loginStatusCode != 0) {
                    view.clearStorageList()
                    val record = GameDataCache.instance.findRecordById(result.loginStatusCode)
                    val error = ApiException(record)
                    val handler = object : ScheduleCallback {
                        override fun onReset() {
                            fetchBagData()
                        }
                    }
                    if (error.error?.name == "SERVER_ERROR_LOGIN_PLAYING_GAME") {
                        view.showPlayingGameError()
                    } else {
                        view.showError(
                            error,
                            handler
                        )
                    }
                    return@fetchVentures
                }

                if (!result.getBagFlag)
                    return@fetchVentures

                view.showLoading()
                loadData()
            }
        })
    }

    final override fun onLoadRequested() {
        // This must be set before loadData so that the retainer callback actually runs
        // fetchWithRetry.
        refreshPending = true
        loadData()
    }

    fun fetchWithRetry() {
        if (!refreshPending)
            return

        // Each error calls this method again until retryCount passes 5. With retryCount starting
        // at 0, the seventh failed call in a row finds it at 6, resets it to 0 and gives up, so
        // there are at most seven attempts.
        RetainerProvider.getInstance().fetchVentures({ result ->
            refreshPending = false
            view.hideRefreshIndicator()
        }, onError = {
            if (retryCount > 5) {
                retryCount = 0
                refreshPending = false
                view.hideRefreshIndicator()
                return@fetchVentures
            }

            retryCount++
            fetchWithRetry()
        }, applyLoading = true)
    }

    fun setCharacter(worldId: Int, characterId: String, loading: Boolean) {
        this.worldId = worldId
        this.characterId = characterId
        this.loading = loading
    }

    open fun buildStorageList() {
        val contents = BagContents()
        val storages = StorageRepository.loadStorages(characterId)

        // The bag, armory chest and buyback boxes share this one type. No stored storages gives
        // ARMORY_CHEST even while loading; otherwise loading gives CHOCOBO_BAG and anything else
        // gives BAG.
        val storageType = when {
            storages.isEmpty() -> BagContents.ARMORY_CHEST
            loading -> BagContents.CHOCOBO_BAG
            else -> BagContents.BAG
        }
        val playerGil = StorageRepository.getCharacterGil(characterId)

        contents.bag = BagContents.StorageBox(
            worldId,
            characterId,
            R.string.ICON_storage_character_bag,
            getLocalizedString("storage_name_bag"),
            storageType,
            playerGil
        )
        contents.armoryChest = BagContents.StorageBox(
            worldId,
            characterId,
            R.string.ICON_storage_character_ac,
            getLocalizedString("storage_name_armory"),
            storageType,
            playerGil
        )

        // RECYCLE is used only when a character record exists and is not enabled. A missing record
        // keeps storageType.
        val chocoboType =
            StorageRepository.getCharacter(characterId)?.let { character ->
                if (character.enabled) storageType else BagContents.RECYCLE
            } ?: storageType

        contents.chocoboBag = BagContents.StorageBox(
            worldId,
            characterId,
            R.string.ICON_storage_chocobo,
            getLocalizedString("storage_name_chocobo_bag_all"),
            chocoboType,
            playerGil
        )
        contents.recycle = BagContents.StorageBox(
            worldId,
            characterId,
            R.string.ICON_storage_character_buyback,
            getLocalizedString("storage_name_buyback"),
            storageType,
            playerGil
        )

        // Entries with a null storageType, or a type not listed here, are left out of every box.
        StorageRepository.getItemsByIndex(worldId, characterId).forEach { itemEntry ->
            when (itemEntry.item.storageType ?: return@forEach) {
                "armoryChest" -> addItemCount(contents.armoryChest, itemEntry)
                "equipment" -> addItemCount(contents.armoryChest, itemEntry)
                "bag" -> addItemCount(contents.bag, itemEntry)
                "crystal" -> addItemCount(contents.bag, itemEntry)
                "chocoboBagFree" -> addItemCount(contents.chocoboBag, itemEntry)
                "chocoboBagPaid" -> addItemCount(contents.chocoboBag, itemEntry)
                "recycle" -> addItemCount(contents.recycle, itemEntry)
            }
        }

        // The list is attached to contents before it is filled, so getStorages sees the retainer
        // boxes added below.
        val retainerBags = mutableListOf<StorageBox>()
        contents.retainer = retainerBags
        val retainers = RetainerDao.getEnabledRetainers()

        // With no enabled retainers, a single placeholder retainer box with 0 gil is shown and the
        // method returns early.
        if (retainers.isEmpty()) {
            contents.retainer.add(
                BagContents.StorageBox(
                    worldId,
                    characterId,
                    R.string.ICON_storage_retainer,
                    getLocalizedString("storage_name_retainer_bag"),
                    BagContents.RETAINER,
                    0L
                )
            )
            @Suppress("UNCHECKED_CAST")
            view.showList(contents.getStorages() as ArrayList<BagContents.StorageBox>)
            return
        }

        retainers.forEachIndexed { index, record ->
            val context = SightApplication.instance.applicationContext
            // Icons are looked up by name with the 1-based retainer position appended
            val retainerIcon = context.resources.getIdentifier(
                ProtoUtil.concatInt("ICON_storage_retainer", index + 1),
                "string",
                context.packageName
            )
            val retainerStorages = StorageRepository.loadStorages(record.retainerId)
            val retainerGil = StorageRepository.getCharacterGil(record.retainerId)
            // Example: a retainer that is not renamed, has storages and holds 3000 gil against the
            // character's 5000 gets CHOCOBO_BAG. At 5000 against 3000 with loading false, it gets
            // BAG.
            val box = BagContents.StorageBox(
                worldId,
                record.retainerId,
                retainerIcon,
                record.retainerName,
                when {
                    record.isRenamed -> BagContents.UNKNOWN_TYPE
                    retainerStorages.isEmpty() -> BagContents.ARMORY_CHEST
                    playerGil > retainerGil || loading -> BagContents.CHOCOBO_BAG
                    else -> BagContents.BAG
                },
                retainerGil
            )

            StorageRepository.getItemsByIndex(worldId, record.retainerId).forEach { itemEntry ->
                // Items in the "listing" storage are not counted
                if (itemEntry.item.storageType == "listing")
                    return@forEach

                addItemCount(box, itemEntry)
            }

            // At each step index equals the list's current size, so boxes are appended in retainer
            // order.
            retainerBags.add(index, box)
        }

        @Suppress("UNCHECKED_CAST")
        view.showList(contents.getStorages() as ArrayList<BagContents.StorageBox>)
    }

    companion object {
        /**
         * Masterpiece items count only as masterpiece, whatever their hq value. hq values other than
         * 0 or 1 are not counted.
         */
        fun addItemCount(box: StorageBox, entry: ItemEntry) {
            if (entry.item.masterpiece == 1) {
                box.stackMasterpiece += entry.item.stack.toInt()
                return
            }

            if (entry.item.hq == 0) {
                box.stackNq += entry.item.stack.toInt()
                return
            }

            if (entry.item.hq == 1) {
                box.stackHq += entry.item.stack.toInt()
            }
        }

        /**
         * The string is resolved against the current activity when one is known, otherwise against
         * the application context.
         */
        fun getLocalizedString(key: String): String {
            val application = SightApplication.instance
            return ResourceUtil.ResourceHelper.resolveString(
                application.activityLifecycleCallbacks?.currentActivity ?: application.applicationContext,
                key,
                null
            )
        }
    }
}
