/*
 * Handles a retainer info result: a non-null InventoryModels loads that retainer's storages,
 * stamps its flag with the current time and has the presenter rebuild the storage list.
 */
package app.market

import app.database.StorageRepository
import app.model.InventoryModels
import java.util.Calendar

class RetainerUpdateCallback(
    private val retainerId: String,
    private val presenter: RetainerStoragePresenter
) : Function1<Any?, Unit> {

    override operator fun invoke(result: Any?) {
        (result as InventoryModels?)?.let {
            StorageRepository.getRetainerStorages(retainerId)
            StorageRepository.setCharacterFlag(
                Calendar.getInstance().timeInMillis,
                retainerId,
                true
            )
            presenter.buildStorageList()
        }
    }
}
