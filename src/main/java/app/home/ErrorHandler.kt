/*
 * On failure, refreshes the view model's sections with the stored retry flag, then passes the
 * error on.
 */
package app.home

internal class ErrorHandler(
    private val viewModel: AddressBookViewModel2,
    private val retry: Boolean,
    private val onError: ((Throwable) -> Unit)?
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        viewModel.refreshSections(retry)
        onError?.invoke(throwable)
    }
}
