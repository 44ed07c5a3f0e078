/*
 * Callback that ignores its argument and reloads the holder's view.
 */
package app.market

class RefreshAction(private val presenter: RefreshHolder) : (Void?) -> Unit {
    override fun invoke(unused: Void?) {
       presenter.view.reload()
    }
}
