package app.market

import app.image.ScheduleCallback

/**
 * The favourites of a world could not be read. Their loading ends and the error is shown; reset
 * and dismiss ask for the same world again, as loadCategoryItems' PageLoadAction does.
 */
class NetworkErrorHandler3(
    private val presenter: PendingRequestState,
    private val worldName: String,
    private val isRefresh: Boolean,
    private val forcePrimary: Boolean
) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        presenter.categorySelectView.setLoading(1, false)
        presenter.categorySelectView.showError(e, object : ScheduleCallback {
            override fun onReset() = presenter.refreshWorld(worldName, forcePrimary, isRefresh)
            override fun onRefresh() {}
            override fun onDismiss() = presenter.refreshWorld(worldName, forcePrimary, isRefresh)
        })
    }
}
