/*
 * Reacts to schedule callbacks by reloading the named character through the controller on reset
 * and on dismiss, while refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

internal class DeferredCallback(
    private val controller: ScheduleMemberController,
    private val name: String
) : ScheduleCallback {

    override fun onReset() {
        controller.loadCharacter(name)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        controller.loadCharacter(name)
    }
}
