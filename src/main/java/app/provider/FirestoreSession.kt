/*
 * Takes a Firestore handle from FirebaseProvider when the session is built and asks Firestore to
 * enable its network right away.
 */
package app.provider

import com.quanefen.sight.common.util.FirebaseProvider
import com.google.firebase.firestore.FirebaseFirestore

open class FirestoreSession internal constructor(private val uid: String) {
    private val firestore: FirebaseFirestore
    open fun getUid(): String {
        throw NullPointerException()
    }

    init {
        firestore = FirebaseProvider.getFirestore()
        FirebaseProvider.getFirestore().enableNetwork()
    }
}
