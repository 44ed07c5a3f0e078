/*
 * On dismiss or reset, asks the owner to log in to the location named at construction; refresh
 * does nothing.
 */
package app.market

import app.image.ScheduleCallback

class NamedLoadCallback(
    private val owner: CharacterSelectPresenter,
    private val name: String
) : ScheduleCallback {

    override fun onDismiss() {
        owner.loginToLocation(name)
    }

    override fun onReset() {
        owner.loginToLocation(name)
    }

    override fun onRefresh() {
        // 何もしない
    }
}
