// Stand-in for Realm's io.realm.Sort, not the library.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
