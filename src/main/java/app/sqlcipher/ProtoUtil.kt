package app.sqlcipher

import app.chat.serial.SightDatabaseHelper
import net.sqlcipher.database.SQLiteDatabase

class ProtoUtil {

    companion object {


        /**
         * Adds the raw IEEE bit pattern of v (not its rounded value) to s and multiplies by p,
         * with Int overflow wrapping silently; for example v = 0.0f has bits 0, so s = 3 and p = 5
         * give (0 + 3) * 5 = 15.
         */
        @JvmStatic
        fun combineHash(v: Float, s: Int, p: Int): Int = (v.toBits() + s) * p

        @JvmStatic
        fun alignmentName(v: Int): String = when(v) {
            1 -> "UNKNOWN"
            2 -> "HORIZONTAL_DIMENSION"
            3 -> "VERTICAL_DIMENSION"
            4 -> "LEFT"
            5 -> "RIGHT"
            6 -> "TOP"
            7 -> "BOTTOM"
            8 -> "BASELINE"
            else -> "null"
        }

        @JvmStatic
        fun valueTypeName(v: Int): String = when(v) {
            1 -> "NULL_VALUE"
            2 -> "BOOLEAN_VALUE"
            3 -> "INTEGER_VALUE"
            4 -> "DOUBLE_VALUE"
            5 -> "TIMESTAMP_VALUE"
            6 -> "STRING_VALUE"
            7 -> "BYTES_VALUE"
            8 -> "REFERENCE_VALUE"
            9 -> "GEO_POINT_VALUE"
            10 -> "ARRAY_VALUE"
            11 -> "MAP_VALUE"
            12 -> "VALUETYPE_NOT_SET"
            else -> "null"
        }

        @JvmStatic
        fun tokenTypeName(t: Int): String = when(t) {
            1 -> "BEGIN_ARRAY"
            2 -> "END_ARRAY"
            3 -> "BEGIN_OBJECT"
            4 -> "END_OBJECT"
            5 -> "NAME"
            6 -> "STRING"
            7 -> "NUMBER"
            8 -> "BOOLEAN"
            9 -> "NULL"
            10 -> "END_DOCUMENT"
            else -> "null"
        }

        @JvmStatic
        fun concatStrings(a: String, b: String, c: String) = a + b + c

        @JvmStatic
        fun getIntByColumn(c: net.sqlcipher.Cursor, s: String): Int = c.getInt(c.getColumnIndex(s))


        /**
         * Appends v in decimal, so ("id", 7) gives "id7".
         */
        @JvmStatic
        fun concatInt(s: String, v: Int) = StringBuilder(s).append(v).toString()

        @JvmStatic
        fun concatIntString(s: String, v: Int, t: String) = StringBuilder(s).append(v).append(t).toString()

        @JvmStatic
        fun concatMixed(s: String, v1: Int, c: String, v2: Int) = StringBuilder(s).append(v1).append(c).append(v2).toString()

        @JvmStatic
        fun blockTypeName(t: Int): String = when(t) {
            1 -> "InMeasureBlock"
            2 -> "InLayoutBlock"
            3 -> "NotUsed"
            else -> "null"
        }

        @JvmStatic
        fun resultCodeName(t: Int): String = when(t) {
            1 -> "OK"
            2 -> "TRANSIENT_ERROR"
            3 -> "FATAL_ERROR"
            4 -> "INVALID_PAYLOAD"
            else -> "null"
        }



        // Unknown codes end in a NullPointerException
        @JvmStatic
        fun toLongValue(v: Int): Long = when(v) {
            // Each code 1 to 5 maps to one less than itself, so 3 gives 2L.
            1 -> 0L
            2 -> 1L
            3 -> 2L
            4 -> 3L
            5 -> 4L
            else -> throw NullPointerException()
        }

        @JvmStatic
        fun fail(target: Any?, rt: Int, clazz: Int, cval0: Int): Nothing = throw NullPointerException()

        @JvmStatic
        fun toIntCode(v: Int): Int = when(v) {
            1 -> 6
            2 -> 1
            else -> throw NullPointerException()
        }

        @JvmStatic
        fun toByteWidth(w: Int): Int = when(w) {
            1 -> 1
            2 -> 2
            3 -> 4
            else -> throw NullPointerException()
        }

        @JvmStatic
        fun appendBuilder(s: String, b: StringBuilder) = StringBuilder(s).append(b).toString()

        /**
         * Mutates the caller's builder b, so the appended text stays in b after the returned
         * String is built; the three methods below behave the same way.
         */
        @JvmStatic
        fun appendFloatChar(b: StringBuilder, first: Float, t: Char) = b.append(first).append(t).toString()

        @JvmStatic
        fun appendIntChar(b: StringBuilder, first: Int, t: Char) = b.append(first).append(t).toString()

        @JvmStatic
        fun appendIntString(b: StringBuilder, first: Int, t: String) = b.append(first).append(t).toString()

        @JvmStatic
        fun appendStrings(b: StringBuilder, t1: String, t2: String) = b.append(t1).append(t2).toString()

        @JvmStatic
        fun newBuilder(s: String) = StringBuilder().append(s)

        @JvmStatic
        fun newBuilderThree(a: String, b: String, c: String) = StringBuilder(a).append(b).append(c)


        @JvmStatic
        fun openDatabase(a: SightDatabaseHelper, s: String?, u: String): SQLiteDatabase = a.getWritableDatabase(s).apply { rawExecSQL(u); beginTransaction() }
    }

}

/** The Int in the named column of the current row. */
fun net.sqlcipher.Cursor.getIntByColumn(column: String): Int = ProtoUtil.getIntByColumn(this, column)
