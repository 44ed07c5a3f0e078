package app.ui.view

import app.image.ScheduleCallback
import app.model.RecruitmentPost

/**
 * The recruitment search screen as its presenter and request callbacks see it.
 */
interface FellowshipRecruitingView : PurchaseView {
    fun showRecruitments(recruitmentList: List<RecruitmentPost>)
    /** Ends the pull-to-refresh state. */
    fun stopRefreshing(scrolled: Boolean)
    fun setLoadingOverlayVisible(visible: Boolean)
    fun showErrorDialog(throwable: Throwable, callback: ScheduleCallback?)
}
