/*
 * Turns a RetainerSummary into storage entries. The retainer list is first saved through
 * RetainerDao, then each retainer becomes a bag entry in the shared RetainerStorage singleton, or
 * one placeholder entry is added when the list is empty. After that, download-placeholder entries
 * are removed from the secondary list and the storage is marked dirty. The summary then goes to
 * the optional callback, which also runs when the summary is null.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache
import app.database.RetainerDao
import app.memory.RetainerStorage
import app.model.InventoryModels.InventoryItem
import app.model.RetainerSummary

class RetainerListLoader(
    private val callback: ((RetainerSummary?) -> Unit)?
) : Function1<RetainerSummary?, Unit> {

    override operator fun invoke(summary: RetainerSummary?) {
        if (summary != null && summary.retainer != null) {
            RetainerDao.replaceRetainers(summary.retainer)

            if (summary.retainer.isNotEmpty()) {
                val maxRetainers = GameDataCache.instance.getGameIdByName("STORAGE_MAX_RETAINER")

                // The index starts at 1 so each retainer gets the icon named after its position;
                // for example, the second retainer resolves ICON_storage_retainer2.
                for (i in 1..summary.retainer.size) {
                    val entry = summary.retainer[i - 1]
                    val retainerItem = InventoryItem(
                        entry.retainerId,
                        "bag",
                        entry.retainerName,
                        entry.isRenamed,
                        ResourceUtil.getResourceId("string", "ICON_storage_retainer$i"),
                        null, maxRetainers, null
                    )
                    // RetainerStorage is created and stored on first use, so the later lookups in
                    // this method reuse the same instance.
                    val storage = RetainerStorage.instance
                        ?: RetainerStorage().also { RetainerStorage.instance = it }
                    storage.upsertEntry(retainerItem)
                }
            } else {
                // The placeholder label is read through the current activity, so when no activity
                // is current, nothing is added.
                val activity = SightApplication.instance.activityLifecycleCallbacks?.currentActivity
                if (activity != null) {
                    val label = ResourceUtil.getString(activity, "blank_message_retainer_list", null)
                    val retainerItem = InventoryItem(
                        null, "invalid_retainer", label,
                        false,
                        R.string.ICON_item_storage_retainer,
                        null, null, null
                    )
                    val storage = RetainerStorage.instance
                        ?: RetainerStorage().also { RetainerStorage.instance = it }
                    storage.upsertEntry(retainerItem)
                }
            }

            val storage = RetainerStorage.instance
                ?: RetainerStorage().also { RetainerStorage.instance = it }
            val items = storage.secondaryEntries
            // Only entries whose storageType is exactly invalid_retainer_download are dropped;
            // other types, including invalid_retainer, stay.
            val filtered = items.filterNot { it.storageType == "invalid_retainer_download" }
            storage.secondaryEntries = ArrayList(filtered)
            storage.dirty = true
        }

        callback?.invoke(summary)
    }
}
