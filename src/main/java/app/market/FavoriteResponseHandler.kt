package app.market

import app.database.MarketDao
import app.model4.FavoriteDialogHelper
import com.quanefen.sight.dto.response.MarketFavoriteResponse

class FavoriteResponseHandler(
    private val presenter: PendingRequestState,
    private val forceReload: Boolean) : (Any?) -> Unit  {
    /**
     * A null response skips saving and display, but paging still continues or the refresh still
     * ends.
     */
    override fun invoke(p1: Any?) {
        val v = p1 as MarketFavoriteResponse?
        if (v != null) {
            MarketDao.replaceFavoriteItems(v.items, v.updatedAt)
            presenter.lastRefreshTime = System.currentTimeMillis()
            val list = v.items
            FavoriteDialogHelper.bindItems(list)
            presenter.categorySelectView.updateCache(
                v.updatedAt, list, true)
        }
        // Without a forced reload, the favourites' loading (slot 1) ends; a forced reload (the page
        // pulled down) only ends the refresh.
        if (!forceReload) {
            presenter.categorySelectView.setLoading(
                1, false)
        }
        else {
            presenter.categorySelectView.finishRefresh()
        }
    }
}
