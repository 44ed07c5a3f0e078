/*
 * Shows the owner's loading state, then queues a CoroutineTask that wraps
 * CharacterEquipmentCallback for the current character on the owner's task runner.
 */
package app.market

import app.chat.serial.CoroutineTask
import com.quanefen.sight.SightApplication

class FellowshipRequestTask(private val owner: RetainerItemController) : () -> Unit {
    override fun invoke() {
        owner.itemListView.setLoading(true)
        val task = CoroutineTask(
            CharacterEquipmentCallback(SightApplication.instance.myCharacterId, owner)
        )
        owner.taskRunner.enqueue(task)
    }
}
