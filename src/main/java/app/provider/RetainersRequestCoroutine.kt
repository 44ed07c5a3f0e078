/*
 * Exposes the item service's retainer lookup as a suspend call that takes a query map.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend fun retainersRequestCoroutine(query: Map<String, String>) = SightApplication.instance.itemService.getRetainers(query)
