/*
 * A view for age and billing limits. Its default methods send loading and errors only through
 * handleResultOnUi, dismissBlockingDialog and showErrorDialog.
 */
package app.ui.view

import app.image.ScheduleCallback
import app.model.BirthInfo
import app.model4.BillingLimit
import com.square_enix.android_googleplay.ffxivcomapp_n.R

interface AgeVerificationView : PurchaseView {
    fun openCurrencyShop(birth: BirthInfo.Birth)
    fun showBillingLimits(limits: List<BillingLimit>)

    fun handleResultOnUi(requestCode: Int, enable: Boolean)
    fun dismissBlockingDialog()
    fun showErrorDialog(t: Throwable, retryCallback: ScheduleCallback)

    /**
     * The drawable id goes in the requestCode parameter. show=false closes the blocking dialog,
     * the same as hideLoading.
     */
    fun setLoading(show: Boolean) = if (show) handleResultOnUi(R.drawable.loading_letter_moogle, true) else dismissBlockingDialog()
    fun hideLoading() = dismissBlockingDialog()
    /**
     * The lambda is wrapped in a ScheduleCallback whose onReset runs retry, and the Exception is
     * passed on where a Throwable is expected.
     */
    fun showError(error: Exception, retry: () -> Unit) = showErrorDialog(error, object : ScheduleCallback {
        override fun onReset() = retry()
    })
}
