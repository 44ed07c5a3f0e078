/*
 * Shows one enquete detail, which may be null, or an empty state through onEmpty.
 */
package app.ui.view

import app.model.EnqueteDetail

interface FellowshipEmptyView : PurchaseView {
    fun onShowEnquete(enquete: EnqueteDetail?)
    fun onEmpty()
}
