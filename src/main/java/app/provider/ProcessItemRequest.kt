/*
 * Carries item query filters and a page number; invoking with headers passes them to the item
 * service, page last.
 */
package app.provider

import com.quanefen.sight.SightApplication

class ProcessItemRequest(
    private val page: Int, private val name: String, private val category: String,
    private val world: String, private val sort: String
) {
    suspend operator fun invoke(headerMap: Map<String, String>) =
        SightApplication.instance.itemService.processItem(headerMap, name, category, world, sort, page)
}
