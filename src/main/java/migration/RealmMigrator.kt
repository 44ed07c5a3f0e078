package migration

import app.realm.RealmProvider
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File

/**
 * Moves the Realm file of earlier versions (Realm's default configuration) to the file that
 * RealmProvider opens. The start copies it over and then deletes it, so the move runs once.
 */
class RealmMigrator private constructor() {

    /** The earlier file's configuration while that file is still on disk, else null. */
    val realm: RealmConfiguration?
        get() = getOldConfig().takeIf { File(it.path).exists() }

    fun getOldConfig(): RealmConfiguration = Realm.getDefaultConfiguration()

    fun getNewConfig(): RealmConfiguration {
        val current = RealmProvider.getRealm()
        return current.configuration.also { current.close() }
    }

    fun openRealm(): Realm = Realm.getInstance(getOldConfig())

    companion object {
        @JvmStatic
        fun getInstance(): RealmMigrator = RealmMigrator()
    }
}
