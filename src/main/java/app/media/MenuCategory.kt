package app.media

/**
 * ホーム画面メニュー要素のカテゴリ (master "category" column, whose values are upper case: the selection
 * sheet looks its sections up by value).
 */
enum class MenuCategory(val value: String) {
    UNKNOWN("UNKNOWN"),
    MENU("MENU"),
    WIDGET("WIDGET"),
    SPACER("SPACER"),
    HEADING("HEADING");

    companion object {
        // Matched without regard to case; an unknown or missing value gives UNKNOWN.
        @JvmStatic
        fun fromString(value: String?): MenuCategory = values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
