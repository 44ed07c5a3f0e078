/*
 * Asks the owner to reload its data every time it is invoked.
 */
package app.market

import app.model.VersionInfo

class RoomUpdateHandler(val owner: BasePresenter) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val it = p1 as VersionInfo?
        owner.reloadData()
    }
}
