package util.framework.init

/**
 * Text pieces the satisfaction widget builds its lines and colour names from.
 */
object TextConstants {
    /** Skin colour name appended to the skin prefix when the weekly limit is reached (shown like a full count). */
    const val LIMIT_REACHED_COLOR_SUFFIX = "ThemeBlueColor"

    /** Words of a masterpiece title are cut and joined again at a space. */
    const val TITLE_SEPARATOR = " "

    /** Ends the first half of a word broken across two lines. */
    const val WORD_BREAK_SUFFIX = "-"
}
