package app.ui.view

import app.model.RecruitmentPost

/**
 * The recruitment pages as the join request sees them.
 */
interface FellowshipRecruitingDetailView : PurchaseView {
    fun showProgress(show: Boolean)
    /** The joined fellowship is stored; the page shows it as joined. */
    fun onRecruitmentSaved(detail: RecruitmentPost)
}
