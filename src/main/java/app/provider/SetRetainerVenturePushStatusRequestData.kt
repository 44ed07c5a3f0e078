/*
 * Toggles retainer venture notifications for one item. Invoking it calls the item service's
 * disable endpoint when enable is false and the enable endpoint otherwise, returning either
 * response star-projected.
 */
package app.provider

import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * Sets Retainer Venture Push Notification Status
 */
class SetRetainerVenturePushStatusRequestData(
    private val enable: Boolean, private val itemId: String
) {
    suspend operator fun invoke(header: Map<String, String>): Response<*> {
        return if (!enable) {
            SightApplication.instance.itemService.disableRetainerVentureNotification(
                header, itemId
            )
        } else {
            SightApplication.instance.itemService.enableRetainerVentureNotification(header, itemId)
        }
    }
}
