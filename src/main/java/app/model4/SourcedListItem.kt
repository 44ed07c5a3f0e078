/*
 * List row wrapping a MessengerIcon source, using view type 1.
 */
package app.model4

import app.chat.stamp.MessengerIcon

class SourcedListItem(val source: MessengerIcon) : ListItem(1) {

}
