/*
 * Holds an immutable id and label; the constructor takes the label before the id.
 */
package app.model2;

import java.io.Serializable;

public final class IdLabel implements Serializable {
    public final Integer id;
    public final String label;

    public IdLabel(String label, Integer id) {
        this.id = id;
        this.label = label;
    }
}
