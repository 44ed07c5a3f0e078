package app.provider

import com.quanefen.sight.SightApplication

suspend fun retainerVentureRequest2(postBody: Map<*, *>, retainerId: String, ventureId: String): Any? {
    // Both ids are forwarded unparsed, in retainer-then-venture order.
    return SightApplication.instance.itemService.getRetainerVenture(postBody, retainerId, ventureId)
}
