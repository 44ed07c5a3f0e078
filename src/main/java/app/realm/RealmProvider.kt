package app.realm

import app.media.ChatRealmMigration
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.RealmResults

/**
 * Holds one query on the stored objects of [initialData]'s class; the companion opens the app's Realm.
 */
class RealmProvider<T : RealmObject>(initialData: T) {

    private val type: Class<T> = initialData.javaClass

    var query: RealmQuery<T>? = null

    fun createQuery(): RealmQuery<T> = getRealm().where(type)

    fun where(): RealmQuery<T> = createQuery()

    /** The managed rows of the current query (all rows without one). */
    fun results(): RealmResults<T>? = (query ?: createQuery()).findAll()

    /** Detached copies of the rows of the current query. */
    fun findAll(): List<T>? {
        val realm = getRealm()
        val rows = realm.copyFromRealm(results() ?: return null)
        realm.close()
        return rows
    }

    companion object {
        private val configuration: RealmConfiguration by lazy {
            RealmConfiguration.Builder()
                .name("sight.realm")
                .schemaVersion(2)
                .migration(ChatRealmMigration())
                .build()
        }

        @JvmStatic
        fun getRealm(): Realm = Realm.getInstance(configuration)

        @JvmStatic
        fun openRealm(): Realm = getRealm()
    }
}
