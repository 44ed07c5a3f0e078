package app.model2

import java.io.Serializable

/**
 * All fields are non-null, so missing values cannot be represented here.
 */
data class SightHomeBackground(
    val Key: Int,
    val Category: String,
    val DisplayName: String,
    val DisplayVersion: String,
    val DisplayOrder: Int,
    val ImageUrl: String,
    val Quest: Int
) : Serializable {

}
