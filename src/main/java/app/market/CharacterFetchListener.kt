/*
 * Asks the owner presenter to run its GET_CHARACTER action on both dismiss and reset callbacks,
 * while refresh callbacks do nothing.
 */
package app.market

import app.image.ScheduleCallback

class CharacterFetchListener(
    private val owner: BasePresenter
) : ScheduleCallback {

    override fun onDismiss() {
        owner.performAction(BasePresenter.CharacterAction.GET_CHARACTER)
    }

    override fun onReset() {
        owner.performAction(BasePresenter.CharacterAction.GET_CHARACTER)
    }

    override fun onRefresh() {
        // 何もしない
    }
}
