/*
 * Has a single callback, which receives an enquete result to show.
 */
package app.ui.view

import app.model.EnqueteResult

interface FellowshipEnqueteResultView : PurchaseView {
    fun showResult(enquete: EnqueteResult)
}
