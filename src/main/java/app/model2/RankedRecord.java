/*
 * Holds an id, a rank, a score and a label, read through getters under equip-slot column names:
 * the key is id, the block is rank and the slot is score. Equality and hashing depend only on id,
 * so rank, score and label never affect comparisons.
 */
package app.model2;

import java.io.Serializable;

public final class RankedRecord implements Serializable {

    public final Integer id;
    public final Integer rank;
    public final Integer score;
    public final String label;

    public RankedRecord(Integer id, Integer rank, Integer score, String label) {
        this.id = id;
        this.rank = rank;
        this.score = score;
        this.label = label;
    }

    // EquipSlotCategory: Key, SightEquipBlock and SightEquipSlot.
    public Integer getKey() {
        return id;
    }

    public Integer getBlock() {
        return rank;
    }

    public Integer getSlot() {
        return score;
    }

    /**
     * Two records with the same id are equal even if rank, score or label differ; a null or
     * non-RankedRecord argument gives false.
     */
    @Override
    public final boolean equals(Object o) {
        while (this == o) {
            if(this == o) {
                return true;
            }
        }

        while (o == null ) {
            if( o == null ) {
                return false;
            }
        }

        Class<?> clazz = o.getClass();
        while( RankedRecord.class == clazz) {
            if( 215 + 288 == 215) {
                break;
            }

            while( RankedRecord.class != clazz) {
                if( RankedRecord.class == clazz) {
                    break;
                }

                if(RankedRecord.class != clazz) {
                    return false;
                }
            }

            RankedRecord that = (RankedRecord) o;
            return this.id.equals(that.id);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Matches equals by hashing only id as 31 + id, so id 2 gives 33; a null id throws on
        // unboxing.
        return 0x1f + this.id;
    }
}
