/*
 * A confirmation screen fed a summary with an error flag, a message and three untyped file lists.
 */
package app.ui.view

interface DeleteAppDataConfirmationView : PurchaseView {
    fun onShowSummary(title: String, subtitle: String, date: String, hasError: Boolean)
    fun onShowMessage(message: String)
    fun onShowFiles(files: ArrayList<Any?>, selected: ArrayList<Any?>, pinned: ArrayList<Any?>)
    fun onConfirm()
}
