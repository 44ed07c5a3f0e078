/*
 * Saves the current resource version against the user's character id in the local database and
 * then reloads the given presenter. The save happens before the reload.
 */
package app.market

import app.dto.LastReferencedResourceVersion
import database.SightDatabaseProvider
import com.quanefen.sight.SightApplication

class ResourceVersionUpdater(
    private val currentResourceVersion: String,
    private val reloader: BasePresenter
) : () -> Unit {
    override fun invoke() {
        val db = SightDatabaseProvider.instance.getDatabase()
        db.resourceVersionDao().save(LastReferencedResourceVersion(SightApplication.Companion.getMyCharacterId(), currentResourceVersion))
        reloader.reload()
    }
}
