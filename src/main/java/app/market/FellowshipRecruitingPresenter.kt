/*
 * Starts a fellowship recruiting search through the shared API provider, calling
 * stopRefreshing(false) on the view first. It picks one of two request types, depending on whether
 * the user's own group is selected. Each branch has its own success handler and completion action,
 * and it sets no failure handler while keeping the preset error dialog enabled.
 */
package app.market

import app.provider.ApiProvider
import app.provider.BaseApiProvider
import app.provider.FellowshipRecruitingRequestData
import app.provider.FellowshipRecruitingsRequestData
import app.ui.view.FellowshipRecruitingView

class FellowshipRecruitingPresenter(
    val fellowshipRecruitingView: FellowshipRecruitingView,
) {
    fun searchRecruiting(
        keyword: String,
        isMyGroupSelected: Boolean,
        labels: HashMap<String, String>,
        search: List<String>
    ) {
        fellowshipRecruitingView.stopRefreshing(false)
        if (isMyGroupSelected) {
            ApiProvider.getInstance().launchRequest(
                BaseApiProvider.ApiRequestData(
                    requestApi = FellowshipRecruitingsRequestData(
                        token = keyword,
                        roles = search,
                        queryParams = labels
                    ),
                    onSuccess = RecruitingResponseHandler(this),
                    onFailure = null,
                    onCompleted = ReenableAction(this),
                    disablePresetErrorDialog = false
                )
            )
        } else {
            // In this branch the keyword is sent as the data centre and the role list is not sent.
            // The request is built once and wrapped in a lambda that passes the headers to it.
            val request = FellowshipRecruitingRequestData(
                datacenter = keyword,
                params = labels
            )
            ApiProvider.getInstance().launchRequest(
                BaseApiProvider.ApiRequestData(
                    requestApi = { headers -> request(headers) },
                    onSuccess = FellowshipRecruitingCallback(this),
                    onFailure = null,
                    onCompleted = ResetStateAction(this),
                    disablePresetErrorDialog = false
                )
            )
        }

    }
}
