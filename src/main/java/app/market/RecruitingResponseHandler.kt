/*
 * Passes the recruitment list from a response to the presenter's view, doing nothing when the
 * response or its list is null.
 */
package app.market

import com.quanefen.sight.dto.response.FellowshipRecruitingResponse

class RecruitingResponseHandler(
        val presenter: FellowshipRecruitingPresenter
) : (FellowshipRecruitingResponse?) -> Unit {

    override fun invoke(it: FellowshipRecruitingResponse?) {
        it ?: return
        it.recruitments ?: return
        presenter.fellowshipRecruitingView.showRecruitments(it.recruitments)
    }
}
