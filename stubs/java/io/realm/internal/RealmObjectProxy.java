// Stand-in for Realm's io.realm.internal.RealmObjectProxy, not the library: the in-memory stand-in
// makes no proxy subclasses, so no object implements this.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
