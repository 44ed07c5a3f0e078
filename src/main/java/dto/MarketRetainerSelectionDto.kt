/*
 * Holds one retainer selection and gives it value equality and hashing over all six properties,
 * including taxRate.
 */
package dto

class MarketRetainerSelectionDto(
    @JvmField val retainerId: String,
    @JvmField val registeredTown: Int,
    @JvmField val listingCount: Int,
    @JvmField val expiryDate: Long,
    @JvmField val pushStatus: Boolean
) {
    /**
     * taxRate is always 0 here, so comparing it in equals and hashCode never separates two
     * instances.
     */
    val taxRate: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarketRetainerSelectionDto) return false
        if (retainerId != other.retainerId) return false
        if (registeredTown != other.registeredTown) return false
        if (taxRate != other.taxRate) return false
        if (listingCount != other.listingCount) return false
        if (expiryDate != other.expiryDate) return false
        return pushStatus == other.pushStatus
    }

    override fun hashCode(): Int {
        // Each field is folded in with factor 31. The Long expiryDate contributes the xor of its
        // high and low 32 bits, so 0x1_00000002 gives 3, and pushStatus adds 1 or 0.
        return ((((retainerId.hashCode() * 31 + registeredTown) * 31 +
                taxRate) * 31 + listingCount) * 31 +
                (expiryDate xor (expiryDate ushr 32)).toInt()) * 31 +
                if (pushStatus) 1 else 0
    }

    override fun toString(): String {
        return "MarketListingRetainerSelectionDto(retainerId=$retainerId," +
                " registeredTown=$registeredTown, taxRate=$taxRate," +
                " listingCount=$listingCount, expiryDate=$expiryDate, pushStatus=$pushStatus)"
    }
}
