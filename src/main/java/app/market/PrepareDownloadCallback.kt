/*
 * Triggers the resource-download preparation action on the owner for every schedule outcome,
 * reset, refresh or dismiss alike, so no outcome skips it.
 */
package app.market

import app.image.ScheduleCallback

class PrepareDownloadCallback(
        val owner: BasePresenter
) : ScheduleCallback {
    override fun onReset() {
        owner.performAction(BasePresenter.CharacterAction.PREPARE_RESOURCE_DOWNLOAD)
    }

    override fun onRefresh() {
        owner.performAction(BasePresenter.CharacterAction.PREPARE_RESOURCE_DOWNLOAD)
    }

    override fun onDismiss() {
        owner.performAction(BasePresenter.CharacterAction.PREPARE_RESOURCE_DOWNLOAD)
    }
}
