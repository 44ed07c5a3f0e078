/*
 * Pairs a name with a dcName and is Serializable, so it can pass through Java serialization.
 */
package app.dto

import java.io.Serializable

data class BelongCWLS(
    var name: String = "",
    var dcName: String = ""
): Serializable
