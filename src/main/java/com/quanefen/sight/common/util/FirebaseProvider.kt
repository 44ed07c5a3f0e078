/*
 * Creates or reuses a secondary FirebaseApp named "firestore-chat", whose options come from the
 * first FirebaseConfigRealmObject stored in Realm, and hands out Auth and Firestore instances
 * bound to it. getChatApp is the entry point for both. When no config row exists, getAuth returns
 * null and getFirestore falls back to the default app's Firestore. After the first successful call
 * the named app is found in FirebaseApp.getApps, so Realm is not read again.
 */
package com.quanefen.sight.common.util

import com.quanefen.sight.SightApplication
import com.quanefen.sight.realm.FirebaseConfigRealmObject
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.firestore.ktx.firestoreSettings
import com.google.firebase.firestore.ktx.memoryCacheSettings
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

import app.realm.RealmProvider

object FirebaseProvider {

    fun getAuth(): FirebaseAuth? {
        return getChatApp()?.let { Firebase.auth(it) }
    }

    fun getChatApp(): FirebaseApp? {
        var existsChatApp: FirebaseApp?
        existsChatApp =
            FirebaseApp.getApps(SightApplication.instance.baseContext).firstOrNull { it.name == "firestore-chat" }
        if (existsChatApp != null) return existsChatApp
        // 知見:複数プロジェクトのFirebaseを初期化する場合はこれ
        // App has Configuration for firebaseoptions/firestore.
        val config = FirebaseConfigRealmObject()
        val realm = RealmProvider.getRealm()
        // Realmからの値を利用する
        val unmanaged = realm.where(config.javaClass)!!.findFirst()
            ?.let { realm.copyFromRealm(it) }
        realm.close()
        if (unmanaged == null) return null
        val options = FirebaseOptions.Builder()
            .setApiKey(unmanaged.apiKey)
            .setProjectId(unmanaged.projectID)
            .setApplicationId(unmanaged.applicationId)
            .setStorageBucket(unmanaged.storageBucket)
            .build()

        FirebaseApp.initializeApp(
            SightApplication.instance.baseContext,
            options,
            "firestore-chat"
        )

        existsChatApp = Firebase.app("firestore-chat")
        return existsChatApp
    }

    fun getFirestore(): FirebaseFirestore {
        // chatAppが存在しない場合はデフォルトで読み込む
        return getChatApp()?.let { Firebase.firestore(it) }?.apply {
            val settings = firestoreSettings {
                setLocalCacheSettings(
                    memoryCacheSettings {
                    }
                )
            }
            // Firestore refuses new settings once the instance has been used, so later calls land
            // in the catch and the earlier settings stay in force.
            try {
                this.firestoreSettings = settings
            } catch (e: Exception) {
                // ignore
            }
        } ?: Firebase.firestore
    }
}
