package app.market

class ItemRemovedCallback(
    private val myId: HomeController,
    private val myNumber: Int
) : (Void?) -> Unit {

    /**
     * The online status captured at construction was sent: the view shows its result; the response is ignored.
     */
    override fun invoke(response: Void?) {
        myId.homeView.setOnlineStatusSetting(myNumber)
    }
}
