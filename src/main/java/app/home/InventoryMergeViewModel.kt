/*
 * Tracks which inventory items are checked for merging across storage groups, and moves each
 * item's mergeStatus through a merge run. checkValues, keyed by item id, holds the selection, and
 * refreshStatus copies it onto each item's checked and otherCheckStorage fields whenever
 * setPendingRequests installs new groups. During a run, showProgress marks pending checked items
 * 2, and onMergeCompleted sets results to 1 or 3 in the target group. clearProgress or
 * hideProgress then settle the remaining items to 4 or 0. getMergeGroups gives the selection to
 * the presenter, ordered by list position.
 */
package app.home

import androidx.lifecycle.ViewModel
import app.market.ItemMergePresenter
import app.model.InventoryModels.InventoryItem
import app.ui.adapter.ItemMergeStorageData
import com.quanefen.sight.dto.request.BulkMergeRequest
import com.quanefen.sight.dto.response.BulkMergeResponse
import java.util.TreeMap

class InventoryMergeViewModel: ViewModel(), ItemMergePresenter.MergeListener {
    var groups: List<ItemMergeStorageData> = emptyList()
    /**
     * One entry per item id, so an item can be checked under only one storage at a time;
     * refreshStatus reads this map to decide each item's flags.
     */
    val checkValues = mutableMapOf<String, CheckMergeItemValue>()
    val selectedItems = mutableMapOf<String, CheckMergeItemValue>()

    override fun getMergeGroupList(): List<ItemMergeStorageData> = groups

    override fun setPendingRequests(array: ArrayList<ItemMergeStorageData>) {
        this.groups = array
        refreshStatus()
    }

    override fun showProgress() {
        // checked items that are neither merged (1) nor stayed (3) go to in progress (2)
        for (group in groups) {
            for (item in group.mergeItemList) {
                if (item.checked &&
                    item.mergeStatus != 1 &&
                    item.mergeStatus != 3) {
                    item.mergeStatus = 2
                }
            }
        }
    }

    override fun onMergeCompleted(
        request: BulkMergeRequest,
        response: BulkMergeResponse
    ) {
        // Ids the response still lists under its source count as stayed, and every other requested
        // id counts as moved; for example, request ids [a, b, c] with response from [b] mark a and
        // c as 1 and b as 3.
        val stayItems = response.from.itemList.map { it.itemId }
        val moveItems = request.from.itemIdList.filterNot { stayItems.contains(it) }

        val sync = groups.indexOfFirst {
            it.storage.characterId == response.to.cid && it.storage.storageType == response.to.storage
        }
        // When no group matches the response's target character and storage, no status changes.
        if (sync == -1) return
        val itemList = groups[sync].mergeItemList
        // Ids absent from the target group's list are skipped without error.
        for (item in moveItems) {
            val index = itemList.indexOfFirst {
                it.item.item.itemId == item
            }
            if (index != -1) {
                itemList[index].mergeStatus = 1
            }
        }
        for (item in stayItems) {
            val index = itemList.indexOfFirst {
                it.item.item.itemId == item
            }
            if (index != -1) {
                itemList[index].mergeStatus = 3
            }
        }
    }

    override fun clearProgress() {
        // checked items that are neither merged (1) nor stayed (3) go to status 4
        for (group in groups) {
            for (item in group.mergeItemList) {
                if (item.checked &&
                    item.mergeStatus != 1 &&
                    item.mergeStatus != 3) {
                    item.mergeStatus = 4
                }
            }
        }
    }

    override fun hideProgress() {
        // checked items still in progress (2) go back to none (0)
        for (group in groups) {
            for (item in group.mergeItemList) {
                if (item.checked && item.mergeStatus == 2) {
                    item.mergeStatus =
                        0
                }
            }
        }
    }

    override fun getMergeGroups(): TreeMap<String, CheckMergeItemValue> {
        // Keys sort by groupPosition, then childPosition, looked up in checkValues; TreeMap treats
        // two keys whose positions both match as the same key and keeps one entry.
        val map = TreeMap<String, CheckMergeItemValue>(
            compareBy<String>({ checkValues[it]?.groupPosition }, { checkValues[it]?.childPosition })
        )
        map.putAll(checkValues)
        return map
    }

    /**
     * 同步当前的状态
     */
    fun refreshStatus() {
        for (group in groups) {
            for (item in group.mergeItemList) {
                val id = item.item.item.itemId
                val check = checkValues[id]
                // Item not selected anywhere, so it is shown unchecked with no other storage name.
                if (check == null) {
                    item.otherCheckStorage = ""
                    item.checked = false
                } else if (check.inventory.characterId == group.storage.characterId &&
                    check.inventory.storageType == group.storage.storageType) {
                    item.otherCheckStorage = ""
                    item.checked = true
                } else {
                    // Selected under a different storage: unchecked here, showing that storage's
                    // name, or an empty string when the name is null.
                    item.otherCheckStorage = check.inventory.name ?: ""
                    item.checked = false
                }
            }
        }
    }

    /**
     * Records a checked item's owning storage and its group and child positions in the list;
     * equality and hashCode use all three fields.
     */
    class CheckMergeItemValue(
        val inventory: InventoryItem,
        val groupPosition: Int,
        val childPosition: Int
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CheckMergeItemValue) return false

            if (inventory != other.inventory) return false
            if (groupPosition != other.groupPosition) return false
            if (childPosition != other.childPosition) return false

            return true
        }

        override fun hashCode(): Int {
            var result = inventory.hashCode()
            result = 31 * result + groupPosition
            result = 31 * result + childPosition
            return result
        }

        override fun toString(): String =
            "CheckMergeItemValue(inventory=$inventory, groupPosition=$groupPosition, childPosition=$childPosition)"
    }
}
