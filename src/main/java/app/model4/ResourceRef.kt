/*
 * Serializable resource reference with a mutable count and a fixed limit.
 */
package app.model4

import java.io.Serializable

class ResourceRef(
    val rid: String, var count: Int, val limit: Int
) : Serializable
