package app.ui.view

import android.view.View
import app.image.ScheduleCallback
import com.quanefen.sight.dto.response.RetainerVentureDetail

/**
 * The retainers that can go on ventures, as VentureRetainerSelectPresenterImpl fills it.
 */
interface VentureRetainerSelectView : PurchaseView {
    fun showRetainers(retainers: List<RetainerVentureDetail?>)
    /** No retainer to show. */
    fun showEmptyView()
    fun stopRefreshing()
    fun setLoading(loading: Boolean)
    fun hideLoading()
    fun showError(e: Exception)
    fun showNetworkError(e: Exception, retry: ScheduleCallback)
    fun showMessageDialog(key: String, listener: View.OnClickListener?)
    /** The retainer's venture was read: its summary opens. */
    fun onVentureSelected(retainerId: String)
}
