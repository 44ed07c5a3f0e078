/*
 * Schedule callback for the home screen: reset reloads the character and stops the refresh
 * indicator, dismiss syncs the world cache, and refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class ViewStateCallback(
    private val controller: HomeController
) : ScheduleCallback {
    override fun onReset() {
        controller.refreshCharacter()
        controller.homeView.setRefreshing(false)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        controller.syncWorldCache()
    }

}
