/*
 * Serializable base for list rows, each carrying a fixed view type number.
 */
package app.model4

import java.io.Serializable

abstract class ListItem(
        val viewType: Int
) : Serializable
