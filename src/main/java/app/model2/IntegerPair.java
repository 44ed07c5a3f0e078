/*
 * Holds two Integer values; the first is fixed at construction, while the second can be
 * reassigned.
 */
package app.model2;

import java.io.Serializable;

public final class IntegerPair implements Serializable {
    public final Integer first;
    public Integer second;

    public IntegerPair(Integer first, Integer second) {
        this.first = first;
        this.second = second;
    }
}
