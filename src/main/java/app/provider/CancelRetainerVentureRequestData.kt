/*
 * Invoking it asks the item service to update the given retainer venture with the action "cancel",
 * passing the headers through unchanged.
 */
package app.provider

import com.quanefen.sight.SightApplication

class CancelRetainerVentureRequestData(
    private val retainerId: String,
    private val ventureId: String,
) {
    suspend operator fun invoke(headers: Map<String, String>) = SightApplication.instance.itemService.updateRetainerVenture(
        headers,
        retainerId,
        ventureId,
        "cancel",
    )
}
