/*
 * Compares two values in a way chosen by kind: kind 0 calls context as a two-argument function and
 * truncates its numeric result to Int, so 2.7 gives 2 and -0.5 gives 0 (equal); any other kind
 * casts context and both values and passes them to View.a.
 */
package app.listeners

import com.google.firebase.firestore.core.DocumentViewChange
import com.google.firebase.firestore.core.View

class EventOrderComparator(
    private val context: Any?,
    private val kind: Int
) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val lambda = context as (Any?, Any?) -> Any?
                return (lambda(a, b) as Number).toInt()
            }
            else -> {
                return View.a(
                    context as View,
                    a as DocumentViewChange,
                    b as DocumentViewChange
                )
            }
        }
    }
}
