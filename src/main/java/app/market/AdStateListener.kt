/*
 * Schedule callback: on reset or dismiss it refreshes the owner's character and turns off the home
 * view's refreshing state, while refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class AdStateListener(private val owner: HomeController): ScheduleCallback {
    override fun onReset() {
        owner.refreshCharacter()
        owner.homeView.setRefreshing(false)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        owner.refreshCharacter()
        owner.homeView.setRefreshing(false)
    }
}
