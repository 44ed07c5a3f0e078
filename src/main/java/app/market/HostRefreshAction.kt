/*
 * Invoking this asks the report submitter's view to refresh itself.
 */
package app.market

class HostRefreshAction(private val host: ReportSubmitter) : () -> Unit {

    override fun invoke() {
        host.view.refreshView()
    }
}
