package app.types

/**
 * Codes of the item acquisition records (t_item_status, the character's acquisition lists).
 */
object ItemStatusCodes {
    /** The collection an acquired item belongs to; the names are the keys the server uses. */
    enum class Category {
        minion,
        buddyequip,
        mount,
        reward,
        ornament,
        orchestrion,
        glasses,
    }
}
