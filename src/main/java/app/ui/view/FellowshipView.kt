package app.ui.view

import app.model.FreeCompanyMember
import app.model.FreeCompanyMessage
import app.model.FreeCompanyProfile

interface FellowshipView : PurchaseView {
    fun onShowMembers(members: List<FreeCompanyMember>)
    /**
     * Errors arrive as a code and message, not a Throwable like other views.
     */
    fun onShowError(code: Int, message: String)
    fun onShowMessages(messages: List<FreeCompanyMessage>)
    fun onShowProfile(profile: FreeCompanyProfile?)
    fun onShowTitle(title: String?)
}
