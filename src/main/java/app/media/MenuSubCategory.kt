package app.media

/**
 * ホーム画面メニュー要素のサブカテゴリ (master "sub_category" column).
 * The declaration order matters: the home layout picks the option by ordinal
 * (1, 2 buttons, 3 clock/alarm, 4 spacer).
 */
enum class MenuSubCategory(val value: String) {
    UNKNOWN("unknown"),
    FEATURE("feature"),
    SHORTCUT("shortcut"),
    GAME("game"),
    SPACER("spacer"),
    HEADING("heading");

    companion object {
        // Matched without regard to case; an unknown or missing value gives UNKNOWN.
        @JvmStatic
        fun fromString(value: String?): MenuSubCategory = values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
