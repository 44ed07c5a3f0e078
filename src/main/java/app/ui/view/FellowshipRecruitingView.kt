package app.ui.view

import app.model.RecruitmentPost

interface FellowshipRecruitingView : PurchaseView {
    fun onShowPosts(posts: List<RecruitmentPost>)
    /**
     * isRefreshing is passed explicitly, so each call sets the state.
     */
    fun onUpdate(isRefreshing: Boolean)
}
