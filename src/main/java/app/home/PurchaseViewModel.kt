package app.home

import androidx.lifecycle.ViewModel

/**
 * Shared by the purchase category screen and its fragments: the catalog ids of the items the
 * character has already acquired, and the load state of the category view.
 */
class PurchaseViewModel : ViewModel() {
    enum class State { WAIT }

    private val acquiredCatalogIds = HashSet<Int>()

    fun setAcquired(catalogIds: List<Int>) {
        acquiredCatalogIds.clear()
        acquiredCatalogIds.addAll(catalogIds)
    }

    fun isAcquired(catalogId: Int): Boolean = catalogId in acquiredCatalogIds
}
