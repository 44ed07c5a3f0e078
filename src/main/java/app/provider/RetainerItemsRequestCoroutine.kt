package app.provider

import com.quanefen.sight.SightApplication

class RetainerItemsRequestCoroutine(
    private val retainerId: String
) {
    /**
     * Loads items for the retainer fixed at construction, using caller headers.
     */
    suspend operator fun invoke(headers: Map<String, String>): Any? {
        return SightApplication.instance.itemService.getRetainerItems(headers, retainerId)
    }
}
