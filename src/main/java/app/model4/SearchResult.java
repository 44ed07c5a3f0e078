/*
 * Pairs a ProviderKey with a list of ResourceEntry values, both set once; the list is stored as
 * given, not copied.
 */
package app.model4;

import app.model2.ProviderKey;
import app.model2.ResourceEntry;

import java.io.Serializable;
import java.util.List;

public final class SearchResult implements Serializable {
    public final List<ResourceEntry> entries;
    public final ProviderKey detail;

    public SearchResult(ProviderKey detail, List<ResourceEntry> entries) {
        this.detail = detail;
        this.entries = entries;
    }
}
