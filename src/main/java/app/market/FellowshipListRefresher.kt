/*
 * When invoked with any list, refreshes the owner's adapter and then the owner itself.
 */
package app.market

class FellowshipListRefresher(private val owner: SearchKeywordListener) : (List<*>) -> Unit {
    override fun invoke(list: List<*>) {
        owner.adapter.refreshAdapter()
        owner.refresh()
    }
}
