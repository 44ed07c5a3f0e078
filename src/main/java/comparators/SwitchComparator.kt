/*
 * Compares two values with a rule picked by kind at construction, casting both to the type that
 * kind expects, so a mismatched value throws. Kinds 0 to 2 compare byte arrays, schedule slots by
 * start time and favorite items inline; kind 4 uses document-key ordering.
 */
package comparators

import com.google.firebase.firestore.model.FieldIndex
import com.google.firebase.firestore.model.MutableDocument
import com.google.firebase.firestore.util.Util
import java.util.Comparator

class SwitchComparator(
    val kind: Int,
) : Comparator<Any?> {
    override fun compare(
        o1: Any?,
        o2: Any?,
    ): Int {
        return when (kind) {
            0 -> {
                val left = o1 as ByteArray
                val right = o2 as ByteArray
                // Length decides first, then signed bytes: [9] vs [1, 2] gives -1, and [1, 2] vs
                // [1, 5] gives -3.
                if (left.size == right.size) {
                    for (i in left.indices) {
                        val lb = left[i]
                        val rb = right[i]
                        if (lb != rb) return lb - rb
                    }
                    0
                } else {
                    left.size - right.size
                }
            }

            1 -> {
                val left = o1 as app.model.ScheduleSnapshot.ScheduleSlot
                val right = o2 as app.model.ScheduleSnapshot.ScheduleSlot
                left.startTime.compareTo(right.startTime)
            }

            // Only the sign of the createdAt difference is kept; a null createdAt on either item
            // throws.
            2 -> {
                val left = o1 as app.model.FavoriteMarketItem
                val right = o2 as app.model.FavoriteMarketItem
                (left.createdAt!! - right.createdAt!!).let { diff -> if (diff <= 0) if (diff < 0) -1 else 0 else 1 }
            }

            4 -> (o1 as com.google.firebase.firestore.model.DocumentKey).compareTo(o2 as com.google.firebase.firestore.model.DocumentKey)
            5 -> FieldIndex.IndexOffset.a(o1 as MutableDocument, o2 as MutableDocument)
            else -> Util.b(o1 as Comparable<*>, o2 as Comparable<*>)
        }
    }
}
