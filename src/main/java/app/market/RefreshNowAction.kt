package app.market

import kotlin.jvm.internal.Lambda

public class RefreshNowAction(private val owner: ChatGroupSettingsPresenter) : Lambda<Unit>(0), Function0<Unit> {
    /**
     * Takes no arguments; each call only takes the owner's loading view down.
     */
    override fun invoke() {
        owner.view.setLoadingOverlayVisible(false)
    }
}
