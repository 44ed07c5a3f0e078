package app.media

/** Order of chat messages by time, as the DAO queries take it ("ASC" or "DESC"). */
enum class SortOrder(val value: String) {
    ASC("ASC"),
    DESC("DESC"),
}
