/*
 * Value pair of a colour string and its colour name tag.
 */
package app.listeners

data class TextColorData(val color: String, val colorNameTag: String)
