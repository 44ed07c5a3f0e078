/*
 * Success callback that ignores its empty payload and confirms the sales notification settings
 * view.
 */
package app.market

class VoidHandler(private val owner: SalesNotificationPresenter) : (Void?) -> Unit {
    override fun invoke(it: Void?) {
        owner.settingsView.onConfirm()
    }
}
