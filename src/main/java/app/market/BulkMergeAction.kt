/*
 * A no-argument callback that sends a captured merge request for one world through its presenter.
 */
package app.market

import com.quanefen.sight.dto.request.BulkMergeRequest
import kotlin.jvm.internal.Lambda

public class BulkMergeAction(
    private val owner: ItemMergePresenter,
    private val request: BulkMergeRequest,
    private val worldName: String)
    : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        owner.listener.hideProgress()
        // The listener's progress is hidden and the view's loading state shown before the request
        // is sent.
        owner.itemMergeView.showLoading()
        owner.sendMergeRequest(request, worldName)
    }
}
