/*
 * Wipes the current character's local data: preference keys, saved login lists, rows held through
 * the DAOs, the SQLite tables, the Firebase Messaging token and the local Firestore cache. Before
 * anything else it saves an "is_delete_app_data" marker holding the request's contentId. It
 * removes that marker only if every step finishes. Any exception stops the remaining steps
 * silently and leaves the marker saved. Whether or not the wipe succeeded, the activity's loading
 * overlay is hidden and the confirmation view's onConfirm runs.
 */
package app.market

import app.alarm.AlarmScheduler
import app.alarm.ScheduleNotifier
import app.chat.serial.SightDatabaseHelper
import app.model.CharacterProfile
import app.sight.ranking.DataRepository
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.messaging.FirebaseMessaging
import database.SightDatabaseProvider

internal class DeleteAppDataAction(
        private val deleteRequest: CharacterProfile.CharacterSummary,
        private val viewHolder: AppDataDeleter) : (Void?) -> Unit {
    override fun invoke(void: Void?) {
        SettingUtil.saveString("is_delete_app_data", deleteRequest.contentId)
        // Becomes true only after the last step, so a throw at any point keeps it false.
        var isComplete = false
        try {
            val context = viewHolder.context

            val characterId = SightApplication.R.getMyCharacterId()
            ScheduleNotifier.cancelAlarms(context)
            SettingUtil.removeKey("app_region")
            SettingUtil.removeKey("app_token")
            SettingUtil.removeKey("version_terms_of_service")
            SettingUtil.removeKey("firebase_auth_token")
            SettingUtil.removeKey("app_character")
            SettingUtil.removeKey("app_uuid")
            SettingUtil.removeKey("fcm_token")
            SettingUtil.removeKey("visible_online_status")
            SettingUtil.removeKey("address_book_request_id")
            SettingUtil.removeKey("account_blacklist")
            if (characterId != null) {
                // Replaces this character's startup screen entry with null and saves the result
                // under "startup_screen"; this is skipped when no character id is known.
                SettingUtil.saveJson(SettingUtil.replaceStartupScreen(characterId, null), "startup_screen")
            }
            val loginCharacterHistory = SettingUtil.getLoginCharacterHistory()
            // Only the first entry whose character's contentId matches is removed, and the list is
            // saved only when such an entry exists.
            val loginCharacterProfile = loginCharacterHistory.find { e -> e.character?.contentId == characterId }
            if (loginCharacterProfile != null) {
                loginCharacterHistory.remove(loginCharacterProfile)
                SettingUtil.saveJson(loginCharacterHistory, "login_character_history")
            }
            val loginSatisfactionNpcs = SettingUtil.getLoginSatisfactionNpcs()
            val targetData = loginSatisfactionNpcs.find { e -> e.cid == characterId }
            if (targetData != null) {
                loginSatisfactionNpcs.remove(targetData)
                SettingUtil.saveJson(loginSatisfactionNpcs, "login_character_satisfaction_npcs")
            }
            val daoSession = SightDatabaseProvider.getInstance().database
            // If characterId is null, the !! throws a NullPointerException. It is caught below, so
            // every later step is skipped and the marker stays saved.
            daoSession.recipeCategoryDao().deleteByCid(characterId!!)
            daoSession.craftDao().deleteByCid(characterId)
            daoSession.craftCategoryDao().deleteByCid(characterId)
            daoSession.itemDao().deleteByCid(characterId)
            daoSession.favoriteDao().deleteByCid(characterId)
            daoSession.characterDao().deleteByCid(characterId)
            FirebaseMessaging.getInstance().deleteToken()

            // SQLiteデータ削除
            SightDatabaseHelper.getInstance(SightApplication.R.getBaseContext(), "app.db")!!.recreateTables()

            DataRepository().clearCharacterData()

            daoSession.ventureHistoryDao().deleteByKey(SightApplication.R.getMyCharacterId())
            daoSession.completedQuestDao().deleteByCid(SightApplication.R.getMyCharacterId())
            daoSession.resourceVersionDao().deleteByCid(SightApplication.R.getMyCharacterId())
            daoSession.settingsDao().deleteByKey(SightApplication.R.getMyCharacterId())
            daoSession.retainerSettingsDao().deleteSettings(SightApplication.R.getMyCharacterId())
            daoSession.settingDao().deleteByCid(SightApplication.R.getMyCharacterId())
            AlarmScheduler.rescheduleAll()
            if (SightApplication.R.getMyCharacterId() != null) {
                daoSession.retainerDao().deleteByListId(SightApplication.R.getMyCharacterId()!!)
            }
            val firestore = FirebaseProvider.getFirestore()
            firestore.clearPersistence()
            firestore.terminate()
            // Reached only when every call above returned without throwing.
            isComplete = true
        } catch (ignored: Exception) {
        }

        // On failure the marker keeps the request's contentId.
        if (isComplete) {
            SettingUtil.removeKey("is_delete_app_data")
        }
        (viewHolder.context as? com.quanefen.sight.view.SightBaseActivity)?.setLoadingOverlayVisible(false)
        // Runs on both success and failure, so the confirmation view gets no signal about the
        // outcome.
        viewHolder.deleteAppDataConfirmationView.onConfirm()
    }
}
