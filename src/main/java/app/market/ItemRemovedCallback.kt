package app.market

class ItemRemovedCallback(
    private val myId: HomeController,
    private val myNumber: Int
) : (Void?) -> Unit {

    /**
     * Removes the row at the position captured at construction; the response is ignored.
     */
    override fun invoke(response: Void?) {
        myId.homeView.removeItemAt(myNumber)
    }
}
