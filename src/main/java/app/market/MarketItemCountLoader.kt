/*
 * Counts a character's stored items for a keyword and saves the count in shared retainer storage.
 * getValue fetches the items. setValue creates the RetainerStorage singleton if it is missing,
 * stores the list size under the character and keyword, then runs the optional callback.
 */
package app.market

import app.chat.serial.CoroutineTask
import app.database.StorageRepository
import app.memory.RetainerStorage

class MarketItemCountLoader(
    private val myCharacterId: String,
    private val keyword: String,
    private val onComplete: (() -> Unit)?
) : CoroutineTask.ValueHolder<List<Any?>> {

    override fun setValue(result: List<Any?>) {
        var instance: RetainerStorage? = RetainerStorage.instance
        if (instance == null) {
            instance = RetainerStorage()
            RetainerStorage.instance = instance
        }
        instance.setQuantity(result.size, myCharacterId, keyword)
        onComplete?.invoke()
    }

    override fun clear() {}

    override fun getValue(): List<Any?> {
        return StorageRepository.getStorageItems(myCharacterId, keyword)
    }
}
