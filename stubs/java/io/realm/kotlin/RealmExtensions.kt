// Stand-in for Realm's Kotlin extensions (io.realm.kotlin), not the library: where<T>() and
// delete<T>() on the in-memory Realm stand-in.
package io.realm.kotlin

import io.realm.Realm
import io.realm.RealmQuery

inline fun <reified T : Any> Realm.where(): RealmQuery<T> = this.where(T::class.java)

inline fun <reified T : Any> Realm.delete() {
    this.delete(T::class.java)
}
