/*
 * Shows the recruitments from a response in the presenter's view; a null response or a null
 * recruitment list is ignored silently.
 */
package app.market

import com.quanefen.sight.dto.response.FellowshipRecruitingResponse

class FellowshipRecruitingCallback(private val presenter : FellowshipRecruitingPresenter) : (FellowshipRecruitingResponse?) -> Unit {
    override fun invoke(result: FellowshipRecruitingResponse?) {
        result?.recruitments?.let { presenter.fellowshipRecruitingView.showRecruitments(it) }
    }
}
