package app.market

/** The report was sent: the confirmation screen tells so. The response is not read. */
class ReloadHistoryAction(private val owner: ReportSubmitter) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        owner.view.onReady()
    }
}
