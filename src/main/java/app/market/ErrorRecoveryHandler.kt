/*
 * Shows any exception it receives in an error dialog on the presenter's view.
 */
package app.market

class ErrorRecoveryHandler(private val screen: PointExpirationDatePresenter) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        screen.view.showErrorDialog(exception)
    }
}
