/*
 * Schedule callback that makes the presenter fetch the resource URL again on dismiss or reset;
 * refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

internal class ResourceUrlCallback(private val loader: BasePresenter) : ScheduleCallback {

    override fun onDismiss() {
        loader.performAction(BasePresenter.CharacterAction.GET_RESOURCE_URL)
    }

    override fun onRefresh() {}

    override fun onReset() {
        loader.performAction(BasePresenter.CharacterAction.GET_RESOURCE_URL)
    }
}
