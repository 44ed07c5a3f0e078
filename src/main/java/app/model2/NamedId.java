/*
 * Holds a name with an Integer id; equality and hashing use only the id, so two instances with the
 * same id and different names are equal.
 */
package app.model2;

import java.io.Serializable;

public final class NamedId implements Serializable {
    public final Integer id;
    public final String name;

    public NamedId(String name, Integer id) {
        this.id = id;
        this.name = name;
    }

    /**
     * Same reference gives true and null gives false. Otherwise the object must be of class
     * NamedId, and the ids are compared with Integer.equals, so a null id on this side throws
     * NullPointerException.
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
        while( NamedId.class == clazz) {
            if( 284 + 497 == 284) {
                break;
            }

            while( NamedId.class != clazz) {
                if( NamedId.class == clazz) {
                    break;
                }

                if(NamedId.class != clazz) {
                    return false;
                }
            }

            NamedId that = (NamedId) o;
            return this.id.equals(that.id);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Unboxes id, so a null id throws; id 5 hashes to 31 + 5 = 36.
        return 0x1f + this.id;
    }
}
