// Stand-in for Realm's io.realm.RealmObject, not the library: the base class of the app's stored objects.
// The in-memory Realm stand-in holds these objects by reference.
package io.realm;

public abstract class RealmObject {
}
