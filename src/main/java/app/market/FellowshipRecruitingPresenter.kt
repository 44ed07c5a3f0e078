package app.market

import app.provider.ApiProvider
import app.provider.BaseApiProvider
import app.provider.FellowshipRecruitingRequestData
import app.provider.FellowshipRecruitingsRequestData
import app.ui.view.FellowshipRecruitingView

class FellowshipRecruitingPresenter(
    private val fellowshipRecruitingView: FellowshipRecruitingView,
) {
    /**
     * Sends one of two requests, depending on isMyGroupSelected. Each request has its own success
     * and completion handlers.
     */
    fun searchRecruiting(
        keyword: String,
        isMyGroupSelected: Boolean,
        labels: HashMap<String, String>,
        search: List<String>
    ) {
        fellowshipRecruitingView.setLoading(false)
        if (isMyGroupSelected) {
            // The my-group request sends the search list and passes labels as page.
            ApiProvider.instance.launchRequest(
                BaseApiProvider.ApiRequestData(
                    requestData = FellowshipRecruitingsRequestData(
                        keyword = keyword,
                        search = search,
                        page = labels
                    ),
                    doSuccess = RecruitingResponseHandler(this),
                    doCallComplete = ReenableAction(this)
                )
            )
        } else {
            // The other request sends only the keyword and the labels.
            ApiProvider.instance.launchRequest(
                BaseApiProvider.ApiRequestData(
                    requestData = FellowshipRecruitingRequestData(
                        keyword = keyword,
                        labels = labels
                    ),
                    doSuccess = FellowshipRecruitingCallback(this),
                    doCallComplete = ResetStateAction(this)
                )
            )
        }

    }
}
