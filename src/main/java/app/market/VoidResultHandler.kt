/*
 * Drops the empty result and tells the owner's view the submission finished.
 */
package app.market

class VoidResultHandler(private val owner: ReportSubmitter) : (Void?) -> Unit {

    override fun invoke(v: Void?) {
        owner.view.onSubmitted()
    }
}
