package app.ui.view

import app.image.ScheduleCallback
import app.model.BagContents

/**
 * Where an item is held (bag, retainers, saddlebag), as RetainerStoragePresenter fills it.
 */
interface StorageView : PurchaseView {
    /** The game has not sent the bag yet: the view waits for it. */
    fun showLoading()
    fun setLoading(loading: Boolean)
    fun dismissLoading()
    fun clearStorageList()
    fun showList(list: ArrayList<BagContents.StorageBox>)
    fun hideRefreshIndicator()
    /** The character's world changed: the view starts over. */
    fun resetView()
    fun showPlayingGameError()
    fun showError(error: Throwable, retry: ScheduleCallback)
    fun showErrorWithAction(exception: Exception, action: ScheduleCallback)
}
