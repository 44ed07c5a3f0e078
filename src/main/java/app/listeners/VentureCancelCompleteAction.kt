/*
 * Shows the venture-cancel-complete toast briefly and then sets the summary activity's
 * refreshRequested flag to true.
 */
package app.listeners

import android.widget.Toast
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.VentureSummaryActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class VentureCancelCompleteAction(
    private val activity: VentureSummaryActivity
) : () -> Unit {
    override fun invoke() {
        val msg = activity.getString(R.string.toast_venture_cancel_complete)
        ToastUtil.showToast(Toast.LENGTH_SHORT, msg)
        activity.refreshRequested = true
    }
}
