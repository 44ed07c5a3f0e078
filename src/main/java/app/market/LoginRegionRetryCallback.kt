package app.market

import app.image.ScheduleCallback

/**
 * Retry of a failed region lookup on the character selection screen: runs the whole region and
 * locations load again for the same location.
 */
class LoginRegionRetryCallback(
    private val owner: CharacterSelectPresenter,
    private val location: String
) : ScheduleCallback {

    override fun onReset() {
        owner.reloadLoginRegion(location)
    }

    override fun onDismiss() {
        owner.reloadLoginRegion(location)
    }
}
