/*
 * Stateless helpers shared by the listeners: string building, code-to-name and code-to-code
 * lookups, simple arithmetic, and a few Android conveniences. Every function works only on its
 * arguments, and the numeric code lookups throw NullPointerException for codes outside their
 * table.
 */
package app.listeners

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Intrinsics
import net.sqlcipher.Cursor
import okio.Path

object MiscUtils {
    fun appendAll(dest: StringBuilder, first: String, second: String, third: String, fourth: String) {
        dest.append(first)
        dest.append(second)
        dest.append(third)
        dest.append(fourth)
    }

    fun concat(prefix: String, suffix: String): String {
        return StringBuilder(prefix).append(suffix).toString()
    }

    fun noop() = Unit

    fun throwNull(value: Any?): Nothing {
        throw NullPointerException()
    }

    /**
     * Codes outside 1 to 3 come back as the literal string "null", not a null reference.
     */
    fun getResultStatusName(code: Int): String {
        return when (code) {
            1 -> "FOUND"
            2 -> "MISSING"
            3 -> "RESULT_NOT_SET"
            else -> "null"
        }
    }

    /**
     * Same pattern for codes 1 to 5; any other index gives the string "null".
     */
    fun getMeasureStateName(index: Int): String {
        return when (index) {
            1 -> "Measuring"
            2 -> "LookaheadMeasuring"
            3 -> "LayingOut"
            4 -> "LookaheadLayingOut"
            5 -> "Idle"
            else -> "null"
        }
    }

    /**
     * Remaps 1, 2, 3 to 3, 1, 2; any other input throws NullPointerException.
     */
    fun toAlignmentCode(value: Int): Int {
        return when (value) {
            1 -> 3
            2 -> 1
            3 -> 2
            else -> throw NullPointerException()
        }
    }

    /**
     * Maps 1, 2, 3 to 96, 512, -1 and throws on anything else; toMaxSizeCode differs only in
     * returning 384 for 2.
     */
    fun toSizeCode(input: Int): Int {
        return when (input) {
            1 -> 96
            2 -> 512
            3 -> -1
            else -> throw NullPointerException()
        }
    }

    fun toMaxSizeCode(maxValue: Int): Int {
        return when (maxValue) {
            1 -> 96
            2 -> 384
            3 -> -1
            else -> throw NullPointerException()
        }
    }

    /**
     * Shifts by start, multiplies by end, then adds offset: value 5, start 1, end 2, offset 3
     * gives (5 - 1) * 2 + 3 = 11.
     */
    fun scaleFloat(value: Float, start: Float, end: Float, offset: Float): Float {
        return (value - start) * end + offset
    }

    /**
     * Integer division truncates after the multiply: 7 * 3 / 2 + 1 gives 21 / 2 = 10, plus 1 = 11;
     * an end of zero throws ArithmeticException.
     */
    fun scaleInt(value: Int, start: Int, end: Int, offset: Int): Int {
        return (value * start) / end + offset
    }

    /**
     * For "a" (hash 97), offset 3 and hashValue 2 this returns (97 + 3) * 2 = 200; large products
     * wrap around in Int.
     */
    fun hashMix(base: String, offset: Int, hashValue: Int): Int {
        return (base.hashCode() + offset) * hashValue
    }

    fun intentWithExtra(key: String, event: String): Intent {
        val intent = Intent()
        intent.putExtra(key, event)
        return intent
    }

    fun getLongColumn(cursor: Cursor, columnName: String): Long? {
        return cursor.getLong(cursor.getColumnIndex(columnName))
    }

    fun concatLong(prefix: String, value: Long): String {
        return StringBuilder(prefix).append(value).toString()
    }

    fun concatFragment(prefix: String, fragment: Fragment, suffix: String): String {
        return StringBuilder(prefix).append(fragment).append(suffix).toString()
    }

    fun concatObject(prefix: String, value: Any?): String {
        return StringBuilder(prefix).append(value).toString()
    }

    fun concatPlain(prefix: String, suffix: String): String {
        return prefix + suffix
    }

    fun concatPath(prefix: String, path: Path): String {
        return StringBuilder(prefix).append(path).toString()
    }

    fun appendLongAndString(builder: StringBuilder, value: Long, suffix: String): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    fun appendStringAndChar(builder: StringBuilder, prefix: String, suffix: Char): String {
        builder.append(prefix)
        builder.append(suffix)
        return builder.toString()
    }

    fun builderOf(prefix: String, value: Int, suffix: String): StringBuilder {
        return StringBuilder(prefix).append(value).append(suffix)
    }

    fun concatFive(a: String, b: String, c: String, d: String, e: String): StringBuilder {
        return StringBuilder(a).append(b).append(c).append(d).append(e)
    }

    /**
     * Throws NullPointerException when context is null, naming ignoredUrl as the parameter in its
     * message; otherwise returns a new empty list.
     */
    fun newEmptyList(context: Context?, ignoredUrl: String): ArrayList<Any?> {
        Intrinsics.checkNotNullParameter(context, ignoredUrl)
        return ArrayList()
    }

    fun throwUnsupported(): Nothing {
        throw NullPointerException()
    }

    fun setLinearLayoutManager(orientation: Int, layoutManager: RecyclerView) {
        layoutManager.setLayoutManager(LinearLayoutManager(layoutManager.context, orientation, false))
    }

    /**
     * Null passes silently; any non-null value throws ClassCastException.
     */
    fun throwClassCast(value: Any?) {
        if (value == null) {
            return
        }
        throw ClassCastException()
    }
}
