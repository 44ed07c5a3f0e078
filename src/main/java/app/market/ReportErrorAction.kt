package app.market

/**
 * Confirm action of the "merge failed" dialog: the checked items that were not merged yet are
 * marked failed, and the server's error is shown.
 */
class ReportErrorAction(
    private val owner: ItemMergePresenter,
    private val error: Exception
) : () -> Unit {
    override fun invoke() {
        owner.listener.clearProgress()
        owner.itemMergeView.showErrorDialog(error, null)
    }
}
