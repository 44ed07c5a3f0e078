/*
 * Serializable message entry whose type comes from the constructor: given directly, or fixed when
 * built from a talk partner id or from a resource.
 */
package app.model4

import java.io.Serializable

class MessageEntry : Serializable {
    val type: Int; var talkPartnerId: String = ""
    var resource: ResourceRef? = null

    constructor(msgtype: Int) {
        type = msgtype
    }

    constructor(talkPartnerId: String) {
        this.talkPartnerId = talkPartnerId
        type = 4
    }

    constructor(resRef: ResourceRef) {
        type = 6
        resource = resRef
    }
}
