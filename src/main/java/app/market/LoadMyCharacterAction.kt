package app.market

/**
 * Success of the request that turns the character's sold notifications off: the retainers' market
 * list is read again from the server and shown; the argument is ignored.
 */
class LoadMyCharacterAction(private val owner: RetainerMarketPresenter) : (Void?) -> Unit {
    override fun invoke(unused: Void?) {
        owner.refreshListings(true)
    }
}
