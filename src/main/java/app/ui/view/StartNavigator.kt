/*
 * Four routes out of start-up: startup, terms of service, character selection and login.
 */
package app.ui.view

interface StartNavigator : PurchaseView {
    fun openStartup()
    fun openTermsOfService()
    fun openCharacterSelection()
    fun openLogin()
}
