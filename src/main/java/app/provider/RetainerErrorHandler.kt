package app.provider

import app.memory.RetainerStorage
import app.model.InventoryModels
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Error callback that records a failed retainer download as a placeholder list entry, then
 * forwards the exception.
 */
class RetainerErrorHandler(
    private val onFailure: ((Exception) -> Unit)?
) : Function1<Exception, Unit> {
    override fun invoke(e: Exception) {
        val application = SightApplication.instance
        // Fall back to the application context when no context is held
        val resolvedContext = application.activityLifecycleCallbacks?.currentActivity ?: application.applicationContext
        val message = ResourceUtil.ResourceHelper.resolveString(
            resolvedContext,
            "blank_message_retainer_list_failed",
            null
        )
        // The fixed storage type marks this row as a failed download rather than a real retainer.
        val placeholder = InventoryModels.InventoryItem(
            characterId = null,
            storageType = "invalid_retainer_download",
            name = message,
            renameRequired = false,
            icon = Integer.valueOf(R.string.ICON_item_storage_retainer),
            count = null,
            capacity = null,
            gil = null
        )
        // Creates and registers the shared storage if none exists, so the placeholder is kept.
        val storage = RetainerStorage.instance
            ?: RetainerStorage().also { RetainerStorage.instance = it }
        storage.upsertEntry(placeholder)

        // The optional callback runs only after the placeholder is stored.
        onFailure?.invoke(e)
    }
}
