/*
 * Room entity that stores, for each character id, the version string last referenced. Equality
 * covers both fields.
 */
package app.dto

import androidx.room.PrimaryKey

@androidx.room.Entity("lastReferencedResourceVersion")
class LastReferencedResourceVersion(
    @PrimaryKey
    var cid: String = "",
    var version: String = "",
) {
    override fun equals(other: Any?): Boolean {
        return other is app.dto.LastReferencedResourceVersion &&
                this.cid == other.cid &&
                this.version == other.version
    }

    /**
     * The result is cid.hashCode() times 31 plus version.hashCode(), with Int overflow wrapping.
     */
    override fun hashCode(): Int {
        var v = cid.hashCode() * 31
        v = version.hashCode() + v
        return v
    }

    override fun toString(): String {
        return "LastReferencedResourceVersion(cid=$cid, version=$version)"
    }
}
