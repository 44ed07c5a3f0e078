/*
 * Resubmits the stored year and month to the age presenter on reset or dismiss; a refresh leaves
 * it untouched.
 */
package app.market

import app.image.ScheduleCallback

class RangeLoadListener(
    private val owner: AgeVerificationPresenter,
    private val year: Int,
    private val month: Int
) : ScheduleCallback {
    override fun onReset() {
        owner.submitBirthDate(year, month)
    }

    override fun onRefresh() {
        // No action defined for refresh
    }

    override fun onDismiss() {
        owner.submitBirthDate(year, month)
    }
}
