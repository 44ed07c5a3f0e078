// Stand-in for Realm's io.realm.DynamicRealm, not the library: gives a migration the schema of the
// in-memory Realm.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
