/*
 * Routes on to login, character selection or data acquisition, and toggles a loading overlay.
 */
package app.ui.view

interface TermsOfServiceView : PurchaseView {
    fun openLogin()
    fun openCharacterSelection()
    fun openCharacterDataAcquisition()
    fun setLoadingOverlayVisible(visible: Boolean)
}
