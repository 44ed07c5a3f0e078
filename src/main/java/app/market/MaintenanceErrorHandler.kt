/*
 * Shows the maintenance screen only for an ApiException named SERVER_ERROR_BRIDGE_MAINTENANCE. Any
 * other exception just sets the owner's errorHandled flag.
 */
package app.market

import com.quanefen.sight.dto.common.ApiException

class MaintenanceErrorHandler(private val owner: HomeController) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        if (exception is ApiException && exception.error?.name == "SERVER_ERROR_BRIDGE_MAINTENANCE") {
            owner.homeView.showMaintenance(exception)
        } else {
            owner.errorHandled = true
        }
    }
}
