package app.market

/**
 * エラー発生時のリセット処理。
 *
 * リトライカウンターを 0 に戻し、エラー表示を行う。
 *
 * @param manager RetainerVentureManager（リトライ管理・エラー処理）
 */
class ErrorResetHandler(
    private val manager: RetainerVentureManager
) : (Exception) -> Unit {

    /**
     * エラー発生時に呼ばれる。
     * リトライ状態をリセットし、エラーUIを表示する。
     *
     * @param exception 発生したエラー
     */
    override fun invoke(exception: Exception) {
        // リトライ回数をリセット
        manager.retryCount = 0
        // エラー画面を表示
        manager.view.showError()
    }
}
