package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.api.ItemService

class RetainerVentureUpdateRequest(
    private val retainerId: String,
    private val ventureId: String,
) {
    suspend operator fun invoke(headers: Map<String, String>): retrofit2.Response<com.quanefen.sight.dto.response.RetainerVentureResponse?> {
        val service: ItemService = SightApplication.instance.itemService
        // The status is always sent as "pending"; this request cannot set any other state.
        return service.updateRetainerVenture(headers, retainerId, ventureId, "pending")
    }
}
