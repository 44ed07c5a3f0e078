/*
 * Schedule callback that asks the presenter for the resource URL action on reset and on dismiss;
 * refresh does nothing, and a null owner throws.
 */
package app.market

import app.image.ScheduleCallback

class ResourceUrlCallbacks(private val owner: BasePresenter?) : ScheduleCallback {
    override fun onReset() {
        owner!!.performAction(BasePresenter.CharacterAction.GET_RESOURCE_URL)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        owner!!.performAction(BasePresenter.CharacterAction.GET_RESOURCE_URL)
    }
}
