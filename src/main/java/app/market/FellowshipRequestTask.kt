package app.market

import app.chat.serial.CoroutineTask
import com.quanefen.sight.SightApplication

class FellowshipRequestTask(private val owner: FellowshipApi) : () -> Unit {
    override fun invoke() {
        // The loading state is shown before the task starts, using the character id read at call
        // time.
        owner.view.showLoading()
        val task = CoroutineTask(
            MemberGroup(SightApplication.instance.myCharacterId, owner)
        )
        owner.taskRunner.run(task)
    }
}
