/*
 * Loads a character's equipment and armory chest storages through StorageRepository and passes
 * them to the owner's item list view; clear does nothing.
 */
package app.market

import app.model.InventoryModels
import app.chat.serial.CoroutineTask.ValueHolder
import app.database.StorageRepository

class CharacterEquipmentCallback(
    val characterId: String,
    val owner: RetainerItemController
) : ValueHolder<Any> {

    override fun clear() {
    }

    override fun setValue(result: Any) {
        // Unchecked cast: a result that is not a Map throws ClassCastException here, and wrong
        // element types surface only when used.
        val equipmentMap = result as Map<String, List<InventoryModels.ItemEntry>>
        owner.itemListView.onItemsLoaded(equipmentMap)
    }

    override fun getValue(): Any {
        return StorageRepository.loadStoragesByTypes(
            characterId,
            listOf("equipment", "armoryChest")
        )
    }
}
