/*
 * Starts a venture on the handler with the stored label, count, limit and force flag, ignoring the
 * callback value.
 */
package app.market

class UploadAction(
    private val uploader: VentureRequestHandler,
    private val label: String,
    private val count: Int,
    private val limit: Int,
    private val force: Boolean
) : (Void?) -> Unit {
    override fun invoke(v: Void?) {
        uploader.startVenture(label, count, limit, force)
    }
}
