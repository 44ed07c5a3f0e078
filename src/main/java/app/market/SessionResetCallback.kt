/*
 * Ignores its argument and tells the owner's view the session was reset.
 */
package app.market

class SessionResetCallback(val owner: ReportSubmitter) : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        owner.view.onSessionReset()
    }
}
