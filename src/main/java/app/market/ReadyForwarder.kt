/*
 * Ignores its input and calls onReady on the submitter's view; a null owner or view throws.
 */
package app.market

class ReadyForwarder(private val owner: ReportSubmitter?) : (Void?) -> Unit {
    override fun invoke(input: Void?) {
        owner!!.view!!.onReady()
    }
}
