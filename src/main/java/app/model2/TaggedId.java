/*
 * Holds a tag and a value string with an Integer id; the constructor takes the tag first, and
 * equality and hashing use only the id.
 */
package app.model2;

import java.io.Serializable;

public final class TaggedId implements Serializable {
    public final Integer id;
    public final String tag;
    public final String value;

    public TaggedId(String tag, Integer id, String value) {
        this.id = id;
        this.tag = tag;
        this.value = value;
    }

    /**
     * True for the same reference and false for null or another class. Otherwise ids are compared,
     * so instances that differ only in tag or value are equal.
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
        while( TaggedId.class == clazz) {
            if( 373 + 416 == 373) {
                break;
            }

            while( TaggedId.class != clazz) {
                if( TaggedId.class == clazz) {
                    break;
                }

                if(TaggedId.class != clazz) {
                    return false;
                }
            }

            TaggedId that = (TaggedId) o;
            return this.id.equals(that.id);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Gives 31 + id, so id 4 hashes to 35; a null id throws NullPointerException.
        return 0x1f + this.id;
    }
}
