package app.media

/**
 * ホーム画面メニュー要素の種類 (the home grid's stored "type" column holds [value]).
 * The declaration order matters: ordinals 1..5 are the spacers, the clock and the alarm.
 */
enum class MenuType(val value: String) {
    UNKNOWN("UNKNOWN"),
    SPACER_ROW_1("SPACER_ROW_1"),
    SPACER_ROW_2("SPACER_ROW_2"),
    SPACER_ROW_3("SPACER_ROW_3"),
    CLOCK("CLOCK"),
    ALARM("ALARM"),
    CHAT("CHAT"),
    SCHEDULE("SCHEDULE"),
    FELLOWSHIP("FELLOWSHIP"),
    ADDRESS("ADDRESS"),
    ITEM("ITEM"),
    EXHIBIT("EXHIBIT"),
    PURCHASE("PURCHASE"),
    VENTURE("VENTURE"),
    LINK_LODESTONE("LINK_LODESTONE"),
    LINK_EORZEA_DB("LINK_EORZEA_DB"),
    LINK_COMMUNITY_FINDER("LINK_COMMUNITY_FINDER"),
    LINK_PLAY_GUIDE("LINK_PLAY_GUIDE"),
    LINK_RANKING("LINK_RANKING"),
    LINK_FORUM("LINK_FORUM"),
    LINK_ONLINE_STORE("LINK_ONLINE_STORE"),
    LINK_MOG_STATION("LINK_MOG_STATION");

    companion object {
        // An unknown or missing value gives UNKNOWN.
        @JvmStatic
        fun fromString(value: String?): MenuType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
