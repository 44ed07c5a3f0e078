/*
 * On reset or dismiss, submits the birth date again using the captured row and column; refresh
 * does nothing.
 */
package app.market

import app.image.ScheduleCallback

class RowColumnCallbackB(
        val target: AgeVerificationPresenter,
        val row: Int,
        val column: Int
) : ScheduleCallback {
    override fun onReset() {
        target.submitBirthDate(row, column)
    }

    override fun onRefresh() {}

    override fun onDismiss() {
        target.submitBirthDate(row, column)
    }
}
