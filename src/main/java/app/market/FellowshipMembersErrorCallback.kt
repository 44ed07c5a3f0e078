/*
 * Hooks for a failed member load. Reset and dismiss both reload the members, while refresh shows
 * the fellowship as invalid with the error's key.
 */
package app.market

import app.image.ErrorDialogs
import app.image.ScheduleCallback

class FellowshipMembersErrorCallback(
    private val view: FellowshipDetailPresenter,
    private val error: Exception
) : ScheduleCallback {

    override fun onReset() {
        view.loadMembers()
    }

    override fun onRefresh() {
        view.view.onFellowInvalid(ErrorDialogs.throwableErrorKey(error))
    }

    override fun onDismiss() {
        view.loadMembers()
    }
}
