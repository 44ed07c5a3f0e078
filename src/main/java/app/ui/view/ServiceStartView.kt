/*
 * Has one callback, which moves the screen on to the home activity.
 */
package app.ui.view

interface ServiceStartView : PurchaseView {
    fun onShowHomeActivity()
}
