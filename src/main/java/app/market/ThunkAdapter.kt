/*
 * Wraps a no-argument action so it can serve as a one-argument Void? callback; the argument is
 * ignored.
 */
package app.market

class ThunkAdapter(private val target: () -> Unit) : Function1<Void?, Unit> {
    override fun invoke(unused: Void?) {
        target()
    }
}
