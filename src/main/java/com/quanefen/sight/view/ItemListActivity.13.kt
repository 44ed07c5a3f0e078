package com.quanefen.sight.view

import app.ui.adapter.InventoryListAdapter2
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import base.BaseActivity
import activity.tracker.GameDataCache
import collection.CollectionUtils2
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.ItemListView
import entity.AnnouncementTypeEntry
import app.ui.CurrencyTransferFragment
import app.ui.ItemListFragment
import helper.StringUtils
import app.model.InventoryModels
import app.image.AnimationUtils2
import app.image.ScheduleCallback

class ItemListActivity : BaseActivity(), ItemListView, ItemListFragment.Callback,
    ItemGridAdapter.ItemListener, ItemSelectAdapter.ItemActionListener,
    InventoryListAdapter2.InventoryListener, CurrencyTransferFragment.TransferListener {

    var detailView: CurrencyTransferFragment? = null
    var container: RelativeLayout? = null

    var announceLayout: FrameLayout? = null
    var characterId: String = ""
    var itemsByCategory = mutableMapOf<String, Any>()

    // Item maps keyed by character id
    val characterItemLists = mutableMapOf<String, MutableMap<String, Any>>()

    var hasPendingChanges: Boolean = false

    override fun isSelectionLocked(): Boolean {
        return hasPendingChanges
    }

    /**
     * Applies a completed gil transfer to the cached item maps, then shows the result in the
     * detail view. Both item lists must be non-empty, because index 0 is read as the gil stack.
     */
    override fun onCurrencyUpdated(count: Int, sourceCharCode: String, sourceItems: List<InventoryModels.ItemEntry>, destCharCode: String, destItems: List<InventoryModels.ItemEntry>) {
        val cDestPlayer: MutableMap<String, Any>
        val cSrcPlayer: MutableMap<String, Any>
        val curDetail: CurrencyTransferFragment?

        if (sourceCharCode == characterId) {
            // The current character's items live in itemsByCategory, not in characterItemLists.
            cDestPlayer = itemsByCategory
        } else {
            // For a character with no cached entry, the update goes into a new map that is not
            // stored in characterItemLists.
            cDestPlayer = characterItemLists[sourceCharCode] ?: mutableMapOf()
        }

        if (destCharCode == characterId) {
            cSrcPlayer = itemsByCategory
        } else {
            cSrcPlayer = characterItemLists[destCharCode] ?: mutableMapOf()
        }

        // Update currencies
        cDestPlayer.plusAssign("currency" to CollectionUtils2.copyOf(sourceItems))
        // The caches are updated before the view checks below, so they change even if nothing is
        // shown.
        cSrcPlayer.plusAssign("currency" to CollectionUtils2.copyOf(destItems))

        var transferType: AnnouncementTypeEntry?

        // Bind view
        curDetail = detailView
        curDetail?.apply {
            applyGilAmounts(sourceItems[0].item.stack.toInt(), destItems[0].item.stack.toInt())

            // Set text to announcement
            val cCharOrigin = targetCharacter ?: return
            val cCharDest = baseCharacter ?: return

            // Picks the "From" message with a left arrow when the base entry is the destination,
            // and "To" with a right arrow otherwise. Only one of the two rows stays visible.
            if (baseEntry == cCharDest) {
                transferType = GameDataCache.instance.getAnnounceByTag("Item_GilMove_From_Ok")
                announce111?.itemRow?.apply {
                    originIcon?.setText(cCharOrigin.icon.toInt())
                    directionIcon?.setText(R.string.ICON_app_action_left)
                    destinationIcon?.setText(cCharDest.icon.toInt())
                    destinationText?.setText(cCharDest.name)
                    transactionText?.setText(NumberUtil.formatInt(count))
                    gilText?.setVisibility(View.GONE)
                }
                announce111?.visibility = View.VISIBLE
                announce112?.visibility = View.GONE
            } else {
                transferType = GameDataCache.instance.getAnnounceByTag("Item_GilMove_To_Ok")
                announce112?.itemRow?.apply {
                    originIcon?.setText(cCharOrigin.icon.toInt())
                    directionIcon?.setText(R.string.ICON_app_action_right)
                    destinationIcon?.setText(cCharDest.icon.toInt())
                    destinationText?.setText(cCharDest.name)
                    transactionText?.setText(NumberUtil.formatInt(count))
                    gilText?.setVisibility(View.GONE)
                }
                announce111?.visibility = View.GONE
                announce112?.visibility = View.VISIBLE
            }

            if (currencyAnnounce != null) {
                currencyAnnounce!!.bindAnnouncement(transferType!!, null)
            }
            AnimationUtils2.startAnimation(context, announcementView, 0)
        }
    }

    /**
     * Listed server error codes show an inline announcement. Any other error, or an ApiException
     * without detail, falls back to the error dialog.
     */
    override fun onItemError(error: Throwable, cancelCallback: ScheduleCallback?, characterId: String, storageType: String) {
        val exceptionWhiteList = StringUtils.listOf("SERVER_ERROR_ITEM_STORAGE_MAX", "SERVER_ERROR_ITEM_RARE_DUPLICATE", "SERVER_ERROR_ITEM_GIL_MAX", "SERVER_ERROR_ITEM_SELL_INVALID", "SERVER_ERROR_ITEM_DISPOSE_INVALID")

        if (error !is ApiException) {
            showErrorDialog(error, cancelCallback)
            return
        }

        val apiException = error
        if (apiException.detail == null) {
            showErrorDialog(error, cancelCallback)
            return
        }

        if (exceptionWhiteList.contains(apiException.detail!!.code)) {
            hideNotices()
            announceView.visibility = View.VISIBLE

            val errorCode = apiException.detail!!.code ?: return
            when (errorCode) {
                "SERVER_ERROR_ITEM_RARE_DUPLICATE",
                "SERVER_ERROR_ITEM_STORAGE_MAX" -> {
                    AnimationUtils2.applyBackgroundColor(container, this, "ItemStatusBgEnableColor", "ItemStatusBgDisableColor", false)
                    // The characterId parameter shadows the property, so this compares the failing
                    // character with the current one.
                    if (characterId == this.characterId) {
                        // In current character
                        showAnnounceById(apiException.detail!!.announceId, StringUtils.singletonList(getStorageLabel(characterId, storageType)))
                        AnimationUtils2.startAnimation(this, announceLayout, 0)
                    } else {
                        if (apiException.detail!!.code == "SERVER_ERROR_ITEM_RARE_DUPLICATE") {
                            // For another character, a rare duplicate uses a fixed retainer
                            // message with no storage label.
                            showAnnounceByKey("Item_Common_Rare_Duplicate_Retainer", null)
                            AnimationUtils2.startAnimation(this, announceLayout, 0)
                        } else {
                            showAnnounceById(apiException.detail!!.announceId, StringUtils.singletonList(getStorageLabel(characterId, storageType)))
                            AnimationUtils2.startAnimation(this, announceLayout, 0)
                        }
                    }
                }
                "SERVER_ERROR_ITEM_DISPOSE_INVALID",
                "SERVER_ERROR_ITEM_GIL_MAX",
                "SERVER_ERROR_ITEM_SELL_INVALID" -> {
                    // These codes show the same announcement whichever character failed.
                    showAnnounceById(apiException.detail!!.announceId, StringUtils.singletonList(getStorageLabel(characterId, storageType)))
                    AnimationUtils2.startAnimation(this, announceLayout, 0)
                }
            }
        } else {
            showErrorDialog(error, cancelCallback)
        }
    }

}
