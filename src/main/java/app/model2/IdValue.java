/*
 * Holds an immutable, serializable id and string value, with the id passed first.
 */
package app.model2;

import java.io.Serializable;

public final class IdValue implements Serializable {
    public final Integer id;
    public final String value;

    public IdValue(Integer id, String value) {
        this.id = id;
        this.value = value;
    }
}
