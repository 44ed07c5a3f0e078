/*
 * Sets the home view to mode 0 while still loading, otherwise mode 2, then clears the loading
 * flag.
 */
package app.market

class ModeResetAction(private val owner: HomeController) : () -> Unit {
    override fun invoke() {
        owner.homeView.setMode(if (owner.loading) 0 else 2)
        owner.loading = false
    }
}
