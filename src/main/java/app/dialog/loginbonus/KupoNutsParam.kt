/*
 * An immutable holder for four Kupo Nuts counts, all zero by default, with hand-written toString,
 * equals and hashCode that treat two instances as equal when every field matches.
 */
package app.dialog.loginbonus

class KupoNutsParam(
    val kupoNutsBeforeCount: Int = 0,
    val kupoNutsAfterCount: Int = 0,
    val kupoNutsCountAcquired: Int = 0,
    val maxKupoNuts: Int = 0
) {
    override fun toString(): String {
        return "KupoNutsParam(" +
                "kupoNutsBeforeCount=" + kupoNutsBeforeCount + ", " +
                "kupoNutsAfterCount=" + kupoNutsAfterCount + ", " +
                "kupoNutsCountAcquired=" + kupoNutsCountAcquired + ", " +
                "maxKupoNuts=" + maxKupoNuts + ")"
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is KupoNutsParam
                && this.kupoNutsBeforeCount == other.kupoNutsBeforeCount
                && this.kupoNutsAfterCount == other.kupoNutsAfterCount
                && this.kupoNutsCountAcquired == other.kupoNutsCountAcquired
                && this.maxKupoNuts == other.maxKupoNuts
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier fold over the fields in declaration order, with Int overflow
        // wrapping; for example (1, 2, 3, 4) gives 1, then 33, then 1026, then 31810.
        var result = kupoNutsBeforeCount
        result = 31 * result + kupoNutsAfterCount
        result = 31 * result + kupoNutsCountAcquired
        result = 31 * result + maxKupoNuts
        return result
    }
}
