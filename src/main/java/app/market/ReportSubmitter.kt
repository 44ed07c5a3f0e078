/*
 * Submits a user report through the shared API provider, showing the loading overlay before the
 * request starts.
 */
package app.market

import app.provider.BaseApiProvider
import app.provider.DefaultApiProvider
import app.provider.ReportScheduleData
import app.ui.view.ReportConfirmView

class ReportSubmitter(
    val view: ReportConfirmView,
    val language: String,
) {
    fun submitReport(category: Int, reasonCode: Int, sid: String, reason: String, originalText: String) {
        view.setLoadingOverlayVisible(true)
        // Double-checked creation of the shared provider
        val provider = DefaultApiProvider.instance ?: synchronized(DefaultApiProvider.Companion) {
            DefaultApiProvider.instance ?: DefaultApiProvider().also { DefaultApiProvider.instance = it }
        }
        // The request builds ReportScheduleData from the captured report fields and language, and
        // passes ReloadHistoryAction and ResetViewLambda as callbacks; the remaining slots are
        // null or false.
        provider.launchRequest(
            BaseApiProvider.ApiRequestData(
                { ReportScheduleData(sid, language, category, reasonCode, reason, originalText)(it) },
                null,
                ReloadHistoryAction(this),
                null,
                ResetViewLambda(this),
                false,
                false,
            )
        )
    }
}
