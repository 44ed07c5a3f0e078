/*
 * Holds a resource's id, name and ProviderKey, plus a label and count set only by the
 * five-argument constructor. The three-argument constructor leaves label and count null, and both
 * stay reassignable afterwards.
 */
package app.model2;

import java.io.Serializable;

public final class ResourceEntry implements Serializable {
    public final Integer id;

    public String label;
    public Integer count;

    public final String name;
    public final ProviderKey meta;

    public ResourceEntry(Integer id, Integer count, String label, String name, ProviderKey meta) {
        this.id = id;
        this.label = label;
        this.count = count;
        this.name = name;
        this.meta = meta;
    }

    public ResourceEntry(Integer id, String name, ProviderKey meta) {
        this.id = id;
        this.name = name;
        this.meta = meta;
    }
}
