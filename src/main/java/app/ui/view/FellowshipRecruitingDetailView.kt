package app.ui.view

import app.model.RecruitmentPost

interface FellowshipRecruitingDetailView : PurchaseView {
    /**
     * post may be null, so implementers need an empty display.
     */
    fun onShowPost(post: RecruitmentPost?)
}
