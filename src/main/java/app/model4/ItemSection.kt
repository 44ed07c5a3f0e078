/*
 * Serializable titled section holding a list of list items.
 */
package app.model4

import java.io.Serializable

class ItemSection(val title: String, val items: List<ListItem>) : Serializable {
}
