/*
 * Recycles one item for an account when invoked with request headers and returns the service's raw
 * response.
 */
package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication

class RecycleItemRequestData(
    val itemId: Int,
    val accountKey: String
) : suspend (Map<String, String>) -> Any? {

    override suspend operator fun invoke(
        managements: Map<String, String>
    ): Response<Void?> {
        return SightApplication.instance.itemService.recycleItem(managements, accountKey, itemId)
    }
}
