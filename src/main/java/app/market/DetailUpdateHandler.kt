/*
 * Stores 0 as the fellowship's detail_updated_at timestamp, then tells the owner's enquete view
 * the detail was updated.
 */
package app.market

import app.database.FellowshipQuery

class DetailUpdateHandler(private val owner: FellowshipEnqueteLoader) :
    Function1<Void?, Unit> {
    override fun invoke(p1: Void?) {
        FellowshipQuery.saveTimestamp(0L, owner.fellowshipId, "detail_updated_at")
        owner.enqueteView.onDetailUpdated()
    }
}
