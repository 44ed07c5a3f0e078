// Stand-in for Realm's io.realm.RealmMigration, not the library.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
