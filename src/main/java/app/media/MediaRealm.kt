package app.media

import app.realm.RealmProvider

/** The app's Realm stores; each hands out the manager that opens it. */
enum class MediaRealm {
    DEFAULT;

    fun getManager(): RealmProvider.Companion = RealmProvider
}
