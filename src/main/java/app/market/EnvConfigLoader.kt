/*
 * Handles the environment query result at boot. The document with id "global" is parsed and saved
 * as JSON in settings, then the document whose id matches the stored app_location setting is
 * parsed and its bulk-merge estimated time is saved as an int. A boot error is shown only when the
 * global document is missing or can't be parsed and no earlier global environment was passed in.
 * After the location step, bootListener.onBootComplete is called exactly once, whether or not a
 * matching document was found or parsed.
 */
package app.market

import app.locale.LocalizedStrings
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.FirestoreEnvGlobalResponse
import com.quanefen.sight.dto.response.FirestoreEnvLocationResponse
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

class EnvConfigLoader(
    private val globalEnv: FirestoreEnvGlobalResponse?,
    private val bootListener: BasePresenter
) : (QuerySnapshot) -> Unit {

    override fun invoke(results: QuerySnapshot) {
        // The cast assumes every result is a QueryDocumentSnapshot. The value is null when no
        // document has the id global.
        val globalDoc = results
            .firstOrNull { (it as QueryDocumentSnapshot).id == "global" }
                as QueryDocumentSnapshot?
        val strings = LocalizedStrings.instance
        if (globalDoc != null) {
            try {
                val environments =
                    globalDoc.toObject(FirestoreEnvGlobalResponse::class.java)
                SettingUtil.saveJson(
                    environments, "preference_firestore_env_global"
                )
            } catch (e: Exception) {
                e.message
                // Boot cannot continue without any global environment
                if (globalEnv == null) {
                    bootListener.view.showApiException(
                        ApiException(strings.getText("APP_ERROR_BOOT_FAILED"))
                    )
                }
            }
        } else if (globalEnv == null) {
            bootListener.view.showApiException(
                ApiException(strings.getText("APP_ERROR_BOOT_FAILED"))
            )
        }
        // This runs after the global branch, whatever its outcome, so the location step and boot
        // completion always follow.
        val locationId = SettingUtil.getString2("app_location")
        val locationDoc = results
            .firstOrNull { (it as QueryDocumentSnapshot).id == locationId }
                as QueryDocumentSnapshot?
        if (locationDoc == null) {
            bootListener.onBootComplete()
            return
        }
        try {
            val config =
                locationDoc.toObject(FirestoreEnvLocationResponse::class.java)
            SettingUtil.saveInt(
                config.bulkMergeItemApiEstimatedTimeMs,
                "preference_firestore_env_location_api_time_ms"
            )
        } catch (e: Exception) {
            e.message
        }
        bootListener.onBootComplete()
    }
}
