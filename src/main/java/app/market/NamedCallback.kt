/*
 * Ties a schedule callback to one name: reset and dismiss both call loginToLocation with that
 * name, while refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

internal class NamedCallback(
        private val owner: CharacterSelectPresenter,
        private val name: String
) : ScheduleCallback {

    override fun onReset() {
        owner.loginToLocation(name)
    }

    override fun onRefresh() {}

    override fun onDismiss() {
        owner.loginToLocation(name)
    }
}
