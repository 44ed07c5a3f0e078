package app.model

/**
 * Sections of the address book, in the order the app lists them. [prefix] is the section type
 * stored on each section (and the start of its section id); for the server's sections it is the
 * name of the list in the address book response.
 */
enum class AddressBookKey(val prefix: String) {
    SIGHT_APP_USER("sightAppUser"),
    FRIEND("fr"),
    LINK_SHELL("ls"),
    FREE_COMPANY("fc"),
    CHAT_CONNECTION("chatConnectionList"),
    BLACK_LIST("blackList"),
    BLOCK_LIST("blockList"),
    FAVORITE_LIST("favoriteList"),
    CWLS("cwls");

    companion object AddressBookGroupTypeLookup {
        /** The section whose type is [type]; an unknown type throws. */
        @JvmStatic
        fun fromType(type: String): AddressBookKey = entries.first { it.prefix == type }

        /** The section a section id belongs to: the longest prefix that starts it; none throws. */
        @JvmStatic
        fun fromKey(sectionId: String): AddressBookKey =
            entries.filter { sectionId.startsWith(it.prefix) }.maxBy { it.prefix.length }
    }
}
