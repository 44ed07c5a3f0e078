/*
 * Pairs a name with a list of Integers; the constructor keeps the given ArrayList itself, so later
 * changes through that reference show in values.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class NamedIntList implements Serializable {
    public final String name;
    public final List<Integer> values;

    public NamedIntList(String name, ArrayList values) {
        this.name = name;
        this.values = values;
    }
}
