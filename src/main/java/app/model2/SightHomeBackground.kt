/*
 * Serializable background entry: category, display name, version and order, image URL, and quest
 * number.
 */
package app.model2

import java.io.Serializable

data class SightHomeBackground(
    val key: Int,
    val category: String,
    val displayName: String,
    val displayVersion: String,
    val displayOrder: Int,
    val imageUrl: String,
    val quest: Int
) : Serializable {

}
