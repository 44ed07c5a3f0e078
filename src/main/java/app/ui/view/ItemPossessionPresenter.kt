package app.ui.view

/**
 * What the screens showing where an item is held ask of their presenter (RetainerStoragePresenter).
 */
interface ItemPossessionPresenter {
    /** Reloads the bag when the game reported it changed. */
    fun refreshIfNeeded()
    /** Reads one retainer's inventory. */
    fun showMessage(retainerId: String)
    fun clearLoading()
    fun loadData()
    fun fetchBagData()
    fun onLoadRequested()
}
