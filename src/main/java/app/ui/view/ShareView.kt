/*
 * Shows a share message that may be null, and has an update hook.
 */
package app.ui.view

interface ShareView : PurchaseView {
    fun onShowShare(message: String?)
    fun onUpdate()
}
