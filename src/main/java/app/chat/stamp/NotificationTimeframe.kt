package app.chat.stamp

/**
 * One row of the game data table SightNotificationTimeframe: its Key, Param, Start and End, in
 * that order (TimeWindow reads them as id, name, type and value).
 */
open class NotificationTimeframe(
    @JvmField val id: Int,
    @JvmField val name: Int,
    @JvmField val type: Int,
    @JvmField val value: Int
)
