package app.ui.view

import app.model.Enquete

/**
 * The survey screen as its presenter and the answer request see it.
 */
interface FellowshipEnqueteView {
    fun showEnquete(enquete: Enquete)
    fun setLoadingOverlay(visible: Boolean)
    fun hideLoading()
    /** The answer was accepted. */
    fun onDetailUpdated()
}
