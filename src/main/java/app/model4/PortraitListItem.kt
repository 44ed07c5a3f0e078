/*
 * List row with id, name and portrait, using view type 0.
 */
package app.model4

class PortraitListItem(val id: String?, val name: String, val portrait: String) : ListItem(0)
