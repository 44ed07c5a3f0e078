/*
 * Wraps one object and serves several unrelated callers from it, with each constructor fixing kind
 * and the type of obj that the matching methods cast to. An integer list backs a max-heap through
 * push and pop, a Calendar and a label array format week-day names and month titles, a string list
 * collects entries for toString, a ValueHolder yields a package name, and a billing proxy activity
 * receives an activity result. A method called on a wrapper built for another kind fails with
 * ClassCastException at its cast.
 */
package app.dispatch

import app.calendarformat.TitleLabelFormatter
import app.calendarformat.WeekDayLabelFormatter
import app.calendarmodel.CalendarDate
import app.collections.CollectionUtils2
import app.compose.ComposeStyles
import app.inject.InstanceSource
import app.listeners.MiscUtils
import db.ValueHolder
import util001.framework.init.ResourceKeys
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.zzb
import java.util.Calendar
import java.util.Locale
import android.content.Context
import android.text.SpannableStringBuilder
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.work.impl.WorkDatabase

/** Holds one value whose meaning, and the methods that apply to it, depend on [kind]. */
class DataWrapper : ActivityResultCallback<ActivityResult>, InstanceSource, WeekDayLabelFormatter,
    TitleLabelFormatter {

    /**
     * Only toString reads kind; every other method depends on the type of obj instead.
     */
    @JvmField
    var kind: Int

    @JvmField
    val obj: Any?

    constructor() : this(ArrayList<Int>())

    constructor(workDatabase: WorkDatabase) {
        kind = 3
        obj = workDatabase
    }

    /**
     * The argument is ignored; the fresh string list feeds addValue and addField and is printed by
     * toString for kind 8.
     */
    constructor(@Suppress("UNUSED_PARAMETER") ignored: Any?) {
        kind = 8
        obj = ArrayList<String>()
    }

    constructor(obj: Any?, kind: Int) {
        this.kind = kind
        this.obj = obj
    }

    constructor(calendar: Calendar) {
        kind = 6
        calendar.get(Calendar.DAY_OF_WEEK)
        obj = calendar
    }

    constructor(list: List<*>) {
        kind = 1
        obj = list
    }

    /**
     * Requiring at least 12 labels keeps formatTitle's lookup by month in range for indexes 0
     * through 11.
     */
    constructor(labels: Array<out CharSequence>?) {
        kind = 7
        if (labels == null) {
            throw IllegalArgumentException("Label array cannot be null")
        }
        if (labels.size < 12) {
            throw IllegalArgumentException("Label array is too short")
        }
        obj = labels
    }

    override fun onActivityResult(result: ActivityResult) {
        val activity = obj as ProxyBillingActivityV2
        val data = result.data
        val responseCode = zzb.zze(data, "ProxyBillingActivityV2").a
        val receiver = activity.c
        // The response code is forwarded, with the result's extras when there is data, before any
        // logging or finishing.
        receiver?.send(responseCode, data?.extras)
        val resultCode = result.resultCode
        // Logs unless resultCode is -1 and responseCode is 0; the activity finishes either way.
        if (resultCode != -1 || responseCode != 0) {
            zzb.zzk(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode $resultCode and billing's responseCode: $responseCode"
            )
        }
        activity.finish()
    }

    /** Adds [value] to the max-heap in the list, unless it equals the first or the last entry. */
    fun push(value: Int) {
        @Suppress("UNCHECKED_CAST")
        val heap = obj as MutableList<Int>
        // Only the root and the last slot are checked, so a value equal to a deeper entry is still
        // added; pop later removes such copies together.
        if (heap.isNotEmpty()) {
            if (heap[0] == value) return
            if (heap[heap.size - 1] == value) return
        }
        var index = heap.size
        heap.add(value)
        while (index > 0) {
            // Equals (index - 1) / 2 for index above 0; for example index 4 gives (5 ushr 1) - 1 =
            // 1.
            val parent = ((index + 1) ushr 1) - 1
            val parentValue = heap[parent]
            // Smaller parents move down until the value finds its place, keeping each parent at
            // least as large as its children; pushing 7 onto [9, 5] stops at once, giving [9, 5,
            // 7].
            if (value <= parentValue) break
            heap[index] = parentValue
            index = parent
        }
        heap[index] = value
    }

    override fun formatWeekDay(dayOfWeek: Int): CharSequence? {
        val calendar = obj as Calendar
        // Mutates the wrapped Calendar, so its day of week stays changed after the call.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek)
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
    }

    override fun formatTitle(date: CalendarDate): CharSequence {
        return SpannableStringBuilder().append((obj as Array<out CharSequence>)[date.month])
            .append(ResourceKeys.TITLE_JOIN)
            .append(date.year.toString())
    }

    fun addValue(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (obj as ArrayList<String>).add(value.toString())
    }

    fun addField(value: Any?, name: String?) {
        @Suppress("UNCHECKED_CAST")
        (obj as ArrayList<String>).add("$name=$value")
    }

    /** Removes the largest value from the max-heap, with every copy of it, and returns it. */
    fun pop(): Int {
        @Suppress("UNCHECKED_CAST")
        val heap = obj as MutableList<Int>
        if (heap.size <= 0) {
            ComposeStyles.failWith("Set is empty")
            throw NullPointerException()
        }
        val top = heap[0]
        // After the last entry moves to the root and sifts down, a copy of top may surface at the
        // root, so the loop repeats until none is left; [9, 9, 4] becomes [9, 4], then [4],
        // returning 9.
        while (heap.isNotEmpty() && heap[0] == top) {
            heap[0] = CollectionUtils2.last(heap)
            heap.removeAt(heap.size - 1)
            val size = heap.size
            // Only indexes below half have a left child; for size 5, half is 2 and index 1 has
            // children 3 and 4.
            val half = heap.size ushr 1
            var index = 0
            // Sift the moved value down below its larger child.
            while (index < half) {
                val current = heap[index]
                // right is 2 * index + 2 and left 2 * index + 1; the right child is compared only
                // when it exists.
                val right = (index + 1) * 2
                val left = right - 1
                val leftValue = heap[left]
                if (right < size) {
                    val rightValue = heap[right]
                    // Ties go to the left child.
                    if (rightValue > leftValue) {
                        if (rightValue > current) {
                            heap[index] = rightValue
                            heap[right] = current
                            index = right
                            continue
                        }
                        break
                    }
                }
                if (leftValue > current) {
                    heap[index] = leftValue
                    heap[left] = current
                    index = left
                    continue
                }
                break
            }
        }
        return top
    }

    override fun get(): Any {
        // Unwraps the holder to a Context and supplies its package name, throwing if that is null.
        return ((obj as ValueHolder).get() as Context).packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    override fun toString(): String {
        return when (kind) {
            8 -> (obj as ArrayList<*>).toString()
            // Kind 9 prints obj between angle brackets through MiscUtils.finishWith.
            9 -> MiscUtils.finishWith(StringBuilder("<"), obj as String?, '>')
            else -> super.toString()
        }
    }
}
