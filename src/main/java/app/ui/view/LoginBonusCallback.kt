/*
 * Adds one call, which shows a login bonus detail whose parameter may be null.
 */
package app.ui.view

import app.dialog.loginbonus.KupoNutsParam

interface LoginBonusCallback : PurchaseView {
    fun onShowDetail(param: KupoNutsParam?)
}
