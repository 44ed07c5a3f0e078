/*
 * Serializable world record with an id defaulting to 1, a name and a dcName.
 */
package app.model4

import java.io.Serializable

class WorldInfo(
    val worldId: Int = 1, var name: String = "", var dcName: String = ""
) : Serializable
