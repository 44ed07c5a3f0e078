/*
 * Gives a child iterator for view groups and null for plain views.
 */
package app.sight.callback

import android.view.View
import android.view.ViewGroup

val ViewGroupIteratorFactory = { v: View ->
	if (v is ViewGroup) v.iterator() else null
}
