/*
 * Error dialog callback that reloads fellowships with the captured flag on reset or dismiss;
 * refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class ToggleAction(
    private val owner: FellowshipPresenter,
    private val enabled: Boolean,
) : ScheduleCallback {
    override fun onReset() { owner.loadFellowships(enabled) }
    override fun onRefresh() {}
    override fun onDismiss() { owner.loadFellowships(enabled) }
}
