/*
 * Declares one shared key, typed as Boolean through TypedKeys, for a checked-state extra.
 */
package app.service

import app.attributes.TypedKeys

object CheckedExtras {
    val CHECKED_KEY = TypedKeys.Key<Boolean>("android.widget.extra.CHECKED")
}
