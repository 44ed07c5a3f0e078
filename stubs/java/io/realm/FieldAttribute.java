// Stand-in for Realm's io.realm.FieldAttribute, not the library.
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
