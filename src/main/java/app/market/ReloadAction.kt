package app.market

/**
 * 起動処理をリソースURLの取得からやり直すアクション。
 */
class ReloadAction(
    private val manager: BasePresenter
) : () -> Unit {

    /**
     * Restarts the startup at the resource URL step, as a no-argument function so it can be passed
     * as a callback.
     */
    override fun invoke() {
        manager.performAction(BasePresenter.CharacterAction.GET_RESOURCE_URL)
    }
}
