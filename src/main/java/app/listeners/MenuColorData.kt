/*
 * Value holder pairing a color string with its name tag, compared by value.
 */
package app.listeners

data class MenuColorData(
    val color: String,
    val colorNameTag: String
)
