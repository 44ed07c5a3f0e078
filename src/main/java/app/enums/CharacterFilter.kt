package app.enums

/**
 * Address book tabs, in page order: app users with favourites, friends, free company, linkshells
 * with cross-world linkshells, and chat connections. [value] is the page index.
 */
enum class CharacterFilter(val value: Int) {
    SIGHT(0),
    FRIEND(1),
    FREE_COMPANY(2),
    CWLS(3),
    CHAT_CONNECTION(4);

    val index: Int get() = value
    val id: Int get() = value
    val tabTitle: Int get() = value

    companion object {
        @JvmField val ALL = SIGHT
    }
}
