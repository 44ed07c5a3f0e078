/*
 * Loads inventory storages for one bag type on a background task and shows the resulting map in
 * the owner's item view. getValue picks storage type names by bagType and queries
 * StorageRepository with the owner's character ID. setValue displays the map and, after type 2,
 * queues a new task for type 3, so bag and chocobo storages load one after the other.
 */
package app.market

import app.chat.serial.CoroutineTask
import app.database.StorageRepository
import app.model.InventoryModels
import com.quanefen.sight.SightApplication

class InventoryQueryCallback(
    private val bagType: Int,
    private val owner: FellowshipItemPresenter
) : CoroutineTask.ValueHolder<Any?> {

    override fun clear() {
        // 何もしない
    }

    override fun setValue(value: Any?) {
        val result = value as Map<String, List<InventoryModels.ItemEntry>>

        owner.itemView.onShowItemMap(bagType, result)

        if (bagType == 2) {
            val nextCallback = InventoryQueryCallback(3, owner)
            val nextTask = CoroutineTask(nextCallback)
            owner.callback.enqueue(nextTask)
        }
    }

    override fun getValue(): Any? {
        val typeList = mutableListOf<String>()


        return when (bagType) {
            2 -> {
                // For another user, types 2 and 3 yield an empty map, and the chain from 2 to 3
                // still runs.
                if (owner.isOtherUser) {
                    return mutableMapOf<String?, MutableList<InventoryModels.ItemEntry>>()
                }
                typeList.add("bag")
                typeList.add("crystal")

                return StorageRepository.loadStoragesByTypes(owner.myCharacterId, typeList)
            }

            3 -> {
                if (owner.isOtherUser) {
                    return mutableMapOf<String?, MutableList<InventoryModels.ItemEntry>>()
                }
                typeList.add("chocoboBagFree")

                // Premium users also get the paid chocobo bag; both branches run the same query,
                // and only the type list differs.
                if (SightApplication.R.isPremium) {
                    typeList.add("chocoboBagPaid")
                    return StorageRepository.loadStoragesByTypes(owner.myCharacterId, typeList)
                } else {
                    return StorageRepository.loadStoragesByTypes(owner.myCharacterId, typeList)
                }
            }

            4 -> {
                typeList.add("armoryChest")

                return StorageRepository.loadStoragesByTypes(owner.myCharacterId, typeList)
            }

            else -> {
                // Any other type queries with an empty type list.
                return StorageRepository.loadStoragesByTypes(owner.myCharacterId, typeList)
            }
        }
    }
}
