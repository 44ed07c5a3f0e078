/*
 * Holds four Firebase connection settings as mutable string fields persisted through Realm,
 * without a primary key.
 */
package com.quanefen.sight.realm

import io.realm.RealmObject

/**
 * Firebaseのローカルキャッシュモデル
 */
open class FirebaseConfigRealmObject(
) : RealmObject() {
    var apiKey: String = ""
    var projectID: String = ""
    var applicationId: String = ""
    var storageBucket: String = ""
}
