package app.market

/**
 * ExceptionRouter の再読み込みを呼び出すアクション。
 */
class ReloadAction(
    private val manager: ExceptionRouter
) : () -> Unit {

    /**
     * Wraps ExceptionRouter.reload as a no-argument function so it can be passed as a callback.
     */
    override fun invoke() {
        manager.reload()
    }
}
