/*
 * The enquete list screen. The list may hold null entries, and errors carry an Int code with an
 * optional throwable.
 */
package app.ui.view

import app.model.Enquete

interface EnqueteListView : PurchaseView {
    fun onShowEnabled(isChecked: Boolean)
    fun onShowError(errorCode: Int, exception: Throwable?)
    fun onSubmit()
    fun onShowEnquetes(enquetes: List<Enquete?>)
}
