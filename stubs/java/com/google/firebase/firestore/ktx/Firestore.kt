// Stand-in for Cloud Firestore's Kotlin extensions (firebase-firestore-ktx is not served), not the library.
package com.google.firebase.firestore.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.MemoryCacheSettings
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()

fun Firebase.firestore(app: FirebaseApp): FirebaseFirestore = FirebaseFirestore.getInstance(app)

fun firestoreSettings(init: FirebaseFirestoreSettings.Builder.() -> Unit): FirebaseFirestoreSettings {
    val builder = FirebaseFirestoreSettings.Builder()
    builder.init()
    return builder.build()
}

fun memoryCacheSettings(init: MemoryCacheSettings.Builder.() -> Unit): MemoryCacheSettings {
    val builder = MemoryCacheSettings.newBuilder()
    builder.init()
    return builder.build()
}

inline fun <reified T> DocumentSnapshot.toObject(): T? = toObject(T::class.java)

inline fun <reified T> DocumentSnapshot.toObject(
    serverTimestampBehavior: DocumentSnapshot.ServerTimestampBehavior
): T? = toObject(T::class.java, serverTimestampBehavior)

/** As the library: a document of a query result always exists, so its object is not null. */
inline fun <reified T : Any> QueryDocumentSnapshot.toObject(): T = toObject(T::class.java)

inline fun <reified T : Any> QueryDocumentSnapshot.toObject(
    serverTimestampBehavior: DocumentSnapshot.ServerTimestampBehavior
): T = toObject(T::class.java, serverTimestampBehavior)
