/*
 * Holds a provider's id with title, subtitle and uri strings. equals and hashCode look only at id,
 * so the strings play no part when instances are compared or used as hash keys.
 */
package app.model2;

import java.io.Serializable;

public final class ProviderKey implements Serializable {

    public final Integer id;
    public final String title;
    public final String subtitle;
    public final String uri;

    public ProviderKey(Integer id, String title, String subtitle, String uri) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.uri = uri;
    }

    /**
     * Returns true for the same reference and false for null or any other class. Otherwise it
     * compares ids with Integer.equals, so this.id must be non-null.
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
        while( ProviderKey.class == clazz) {
            if( 106 + 114 == 106) {
                break;
            }

            while( ProviderKey.class != clazz) {
                if( ProviderKey.class == clazz) {
                    break;
                }

                if(ProviderKey.class != clazz) {
                    return false;
                }
            }

            ProviderKey that = (ProviderKey) o;
            return this.id.equals(that.id);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Gives 31 plus the unboxed id, so id 10 hashes to 41; a null id throws
        // NullPointerException.
        return 0x1f + this.id;
    }
}
