/*
 * Handles a Firestore document snapshot: if it maps to FirestoreEnvLocationResponse, the estimated
 * bulk merge time in milliseconds is saved as an int setting, and then the optional callback runs.
 */
package app.home

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.FirestoreEnvLocationResponse
import com.google.firebase.firestore.DocumentSnapshot

class FirestoreEnvLocationHandler(private val onComplete: (() -> Unit)?) : Function1<DocumentSnapshot?, Unit> {

    override fun invoke(data: DocumentSnapshot?) {
        // A null snapshot returns here without calling onComplete.
        if (data == null) return

        try {
            val firestoreLocationObj = data.toObject(FirestoreEnvLocationResponse::class.java)
            firestoreLocationObj?.let {
                SettingUtil.saveInt(
                    it.bulkMergeItemApiEstimatedTimeMs,
                    "preference_firestore_env_location_api_time_ms"
                )
            }
            onComplete?.invoke()
        } catch (e: Exception) {
            onComplete?.invoke()
        }
    }
}
