package app.media

/**
 * ホーム画面メニュー要素のカテゴリ (master "category" column).
 */
enum class MenuCategory(val value: String) {
    UNKNOWN("unknown"),
    MENU("menu"),
    WIDGET("widget"),
    SPACER("spacer"),
    HEADING("heading");

    companion object {
        // Matched without regard to case; an unknown or missing value gives UNKNOWN.
        @JvmStatic
        fun fromString(value: String?): MenuCategory = values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
