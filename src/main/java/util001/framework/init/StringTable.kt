package util001.framework.init

/** Format strings shared by the screens. */
object StringTable {
    /** A 24-bit colour value as the "#RRGGBB" text Color.parseColor reads. */
    const val COLOR_FORMAT = "#%06X"
}
