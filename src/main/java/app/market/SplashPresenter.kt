/*
 * Runs app startup when the presenter is built. initApp resets AppState and Firestore, re-copies
 * the bundled sight.sqlite when its stored version differs or the file is missing, and moves Realm
 * data to a new file. It also applies one-time data migrations and seeds frequent reactions and
 * default chat stamps. It then shows a dialog or goes on to ensureAppSettings. ensureAppSettings
 * chooses between creating an install UUID, showing a startup error, opening the main screen, or
 * retrying token registration. Notification sounds are copied to external media last.
 */
package app.market

import android.app.Dialog
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import androidx.emoji2.text.EmojiCompat
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.quanefen.sight.service.SightFirebaseMessagingService
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import app.chat.serial.SightDatabaseHelper
import app.image.ErrorDialogs
import app.image.ScheduleCallback
import app.emoji.AssetEmojiConfig
import app.dto.ChatStamp
import io.realm.Realm
import app.media.CodeLists
import migration.RealmMigrator
import app.provider.AppState
import app.provider.LoginProvider
import app.database.DataQueries
import app.realm.RealmProvider
import app.sight.ranking.DataRepository
import app.memory.RetainerStorage
import database.SightDatabaseProvider
import app.ui.view.SplashView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import util001.framework.init.ResourceKeys

class SplashPresenter(context: Context, val v: SplashView) :
    BasePresenter(context, v) {
    init {
        // Any Exception from startup is logged and recorded to Crashlytics rather than thrown.
        // Errors other than Exception still propagate from the constructor.
        try {
            initApp()
        } catch (e: Exception) {
            Firebase.crashlytics.log(e.message.toString())
            Firebase.crashlytics.recordException(e)
        }
    }

    /**
     * Assetsからデータベースをコピーする
     */
    fun openDatabase() {
        // A null helper makes the !! below throw NullPointerException, which neither catch
        // handles.
        val helper = SightDatabaseHelper.getInstance(
            SightApplication.R.baseContext,
            "sight.sqlite"
        )
        // The version is saved only after the copy succeeds. A failed copy leaves the old version
        // stored, so the next launch tries again.
        try {
            // DBコピーする
            helper!!.resetFromAssets()
            // DB バージョンを保存
            SettingUtil.saveLong(20162L, "database_version")
            // リアクションの絵文字リストを同期
            DataQueries.syncReactionEmojis()
        } catch (e: IOException) {
            // Every dialog action, dismiss included, retries the copy, so the dialog returns until
            // the copy succeeds.
            v.showMessageOnUi(
                "APP_ERROR_FILE_BROKEN",
                object : ScheduleCallback {
                    override fun onReset() {
                        openDatabase()
                    }

                    override fun onRefresh() {
                        openDatabase()
                    }

                    override fun onDismiss() {
                        openDatabase()
                    }
                }
            )
        } catch (e: OutOfMemoryError) {
            // Out of memory is handled the same way: any action on the dialog retries the copy.
            v.showMessageOnUi(
                "APP_ERROR_MEMORY_INSUFFICIENT",
                object : ScheduleCallback {
                    override fun onReset() {
                        openDatabase()
                    }

                    override fun onRefresh() {
                        openDatabase()
                    }

                    override fun onDismiss() {
                        openDatabase()
                    }
                }
            )
        }
    }

    /**
     * Order matters here. The database must be in place before reactions are seeded, and the stamp
     * seeding below reads dataCache. The dialog or login step comes only after all data
     * preparation.
     */
    fun initApp() {
        AppState.instance = AppState()

        // CrashlyticsでCrash情報の収集を有効化
        Firebase.crashlytics.setCrashlyticsCollectionEnabled(true)

        // データベースを作成する
        val helper = SightDatabaseHelper.getInstance(SightApplication.R.baseContext, "app.db")
        if (helper != null) {
            // Opening a writable database creates app.db with its password when missing; the
            // returned handle is not kept.
            helper.getWritableDatabase(helper.password)
        }

        // Any non-empty flag value triggers deletion. The provider instance is reset only if
        // deletion succeeded, but the flag is removed either way, so a failed deletion is not
        // retried.
        val roomDb = SettingUtil.getString2("is_delete_app_data")
        if (!roomDb.isNullOrEmpty()) {
            if (SightApplication.R.applicationContext.deleteDatabase("SightRoom.db")) {
                SightDatabaseProvider.instance = null
            }
            SettingUtil.removeKey("is_delete_app_data")
        }

        // FirestoreをClearする
        val firestore = FirebaseProvider.getFirestore()
        firestore.clearPersistence()
        firestore.terminate()
        RetainerStorage.instance = null

        // init Emojis
        val config = AssetEmojiConfig(SightApplication.R.applicationContext)
        config.setReplaceAll(true)
        EmojiCompat.init(config)

        // 保存している database の versionを取得
        val version = SettingUtil.getLong2("database_version")

        // database の再コピーが必要か確認
        val dataCache = GameDataCache.instance
        // The copy is redone when the stored version is not 20162 or the file is gone. For
        // example, a stored 20161 differs, so the cache is cleared and openDatabase copies the
        // file and stores 20162.
        if (20162L != version || !SightDatabaseHelper.databaseExists(
                SightApplication.R.baseContext, "sight.sqlite"
            )
        ) {
            dataCache.clearCache()
            openDatabase()
        }
        // Realm のデータを新しい設定のファイルへ移す
        val migrator = RealmMigrator.getInstance()
        // Realm data is moved only when the migrator holds a realm. If the old-config file is
        // missing, a copy is written to that path first.
        if (migrator.realm != null) {
            val mFile = File(migrator.getOldConfig().path)
            val mR = migrator.openRealm()
            if (!mFile.exists()) {
                mR.writeCopyTo(mFile)
            }
            mR.close()
            // If deleting the new-config realm throws, the copy into the new path and the deletion
            // of the old realm are both skipped.
            var newDeleted = true
            try {
                // 吐き出し用データベースがあれば削除
                Realm.deleteRealm(migrator.getNewConfig())
            } catch (e: Exception) {
                newDeleted = false
            }
            if (newDeleted) {
                val sRealm = Realm.getInstance(migrator.getOldConfig())
                sRealm.writeCopyTo(File(migrator.getNewConfig().path))
                sRealm.close()
                try {
                    // A failure to delete the old realm is ignored; the copied data is already at
                    // the new path.
                    Realm.deleteRealm(migrator.getOldConfig())
                } catch (e: Exception) {
                }
            }
        }
        // app version up migration
        val version2 = ResourceKeys.appVersion
        // The flag key embeds the version, for example "app_version_up_migration1.16.0". clearAll
        // runs only on version "1.16.0" and only while that flag is unset, and the flag is saved
        // afterwards, so it runs once.
        val isChatSettings = SettingUtil.getBoolean2(
            "app_version_up_migration$version2", false
        )
        if (version2 == "1.16.0" && !isChatSettings) {
            val dataRepository = DataRepository()
            dataRepository.clearAll()
            SettingUtil.saveBoolean(
                "app_version_up_migration$version2", true
            )
        }
        // Migrate: R -> F
        val data1 = ReactionEmojiRealmObject()
        val data2 = FrequentlyReactionEmojiRealmObject()
        val countRealm = RealmProvider.getRealm()
        val rq2 = countRealm.where(
            data2::class.java
        )
        val frequentlyCount = rq2.count()
        countRealm.close()
        // Seeding runs only when the frequent-reaction table is empty. Each voice code takes the
        // first reaction with a matching tag, with its last argument set to 0. Codes with no match
        // are skipped.
        if (frequentlyCount < 1) {
            for (code in CodeLists.voiceCodes) {
                val listRealm = RealmProvider.getRealm()
                val rq = listRealm.where(data1::class.java).equalTo("tag", code)
                // copyFromRealm detaches the results, so they remain readable after the Realm is
                // closed on the next line.
                var align = listRealm.copyFromRealm(rq.findAll())
                listRealm.close()
                if (!align.isNullOrEmpty()) {
                    val r = align.first()
                    val data = FrequentlyReactionEmojiRealmObject(
                        r.id, r.category, r.code, r.tag, r.displayOrder, 0
                    )
                    val writeRealm = RealmProvider.getRealm()
                    writeRealm.beginTransaction()
                    // Each code is written in its own transaction. copyToRealmOrUpdate overwrites
                    // any existing object with the same primary key.
                    writeRealm.copyToRealmOrUpdate(data)
                    writeRealm.commitTransaction()
                    writeRealm.close()
                }
            }
        }
        // version up: add default ChatStamps
        val isChatStamps = SightDatabaseProvider.getInstance().getDatabase().eventDao()
            .getByIndex(4)
        // Default stamps are added only when no stamp is stored yet. They follow the order of
        // CodeLists.resourceIds, and keys missing from the settings are skipped.
        if (isChatStamps.isEmpty()) {
            // With null settings no key matches, and an empty list is inserted.
            val stamps = dataCache.settings.orEmpty()
            val allStamps = ArrayList<ChatStamp>()
            for (key in CodeLists.resourceIds) {
                // If settings hold several stamps with the same id, only the first is used.
                val stamp = stamps.firstOrNull { it.id == key }
                if (stamp != null) {
                    allStamps.add(
                        ChatStamp(stamp.id, stamp.displayOrder, 0)
                    )
                }
            }
            SightDatabaseProvider.getInstance().getDatabase().eventDao().insertAll(allStamps)
        }

        val count = v.getCount()
        // A count of zero skips the dialog and goes straight to ensureAppSettings. Otherwise the
        // dialog's dismiss and cancel listeners take over.
        val dialog: Dialog? = when (count) {
            0 -> null
            else -> v.createDialog(count)
        }
        if (dialog != null) {
            dialog.setOnDismissListener(DismissListener(this))
            dialog.setOnCancelListener(DialogCancelListener(this))
            dialog.show()
        } else {
            ensureAppSettings()
        }
        // The notification channel is created whether or not the dialog is shown.
        SightFirebaseMessagingService.createChannel()
        // Resource から SD カードへ Notif を配置
        try {
            // Pathを生成
            val file = File(
                SightApplication.R.baseContext.externalMediaDirs[0],
                Environment.DIRECTORY_NOTIFICATIONS
            )
            // A failed mkdirs throws to the catch below, which records it and skips every copy.
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    throw Exception()
                }
            }
            // Only items with a resource are copied, each named after the string resolved from its
            // tag.
            for (item in v.getItems()) {
                if (item.resource != null) {
                    copyRawResourceToFile(
                        item.resource,
                        file.toString(),
                        ResourceUtil.ResourceHelper.resolveString(context, item.tag, null)
                    )
                }
            }
        } catch (e: Exception) {
            Firebase.crashlytics.recordException(e)
        }
    }

    // UUID 生成 & ログイン処理
    fun ensureAppSettings() {
        // UUID の設定
        // 新規登録でUUID が空の場合、生成する
        val uuid = SettingUtil.loadString("app_uuid", "")
        // An empty UUID means a new install. A fresh UUID is saved and the view refreshed, and no
        // login is tried in this call.
        if (uuid.isNotEmpty()) {
            // With neither a saved character nor a stored token, nothing can be restored, so the
            // startup error is shown.
            if (SettingUtil.getAppCharacter() == null
                && SettingUtil.decryptString("app_token")
                    .isEmpty()
            ) {
                v.showStartupError()
                return
            }
            // A character with a saved region goes straight to main. A character without a region,
            // or a token without a character, falls through to the network check and token
            // registration.
            if (SettingUtil.getAppCharacter() != null) {
                val region = SettingUtil.getString2(
                    "app_region"
                )
                if (region.isNotEmpty()) {
                    // go to main
                    v.goToMain()
                    return
                }
            }
            val b = ErrorDialogs.isNetworkAvailable(context)
            if (!b) {
                // ネットワークがつながってない場合はエラー表示
                v.showStartupError()
                return
            }
            LoginProvider.getInstance().retryRegisterToken(
                RegisterTokenResponseHandler(
                    this
                )
            )
        } else {
            // 登録情報がない場合、Activateする
            val uuid1 = UUID.randomUUID().toString()
            SettingUtil.saveString("app_uuid", uuid1)
            v.refresh()
            return
        }
    } // end ensureAppSettings

    companion object {
        /**
         * Resource を SD カードにコピーする
         */
        @JvmStatic
        fun copyRawResourceToFile(id: Int, baseDir: String, tag: String) {
            try {
                // The file is named "QUANEFEN - <tag>.mp3". An existing file is never overwritten, so
                // a changed resource with the same tag is not copied again.
                val fn = "QUANEFEN - ${tag}.mp3"
                val dstFile = File("$baseDir${File.separator}$fn")
                if (!dstFile.exists()) {
                    SightApplication.R.baseContext.resources.openRawResource(id).use { input ->
                        FileOutputStream(dstFile, false).use { output ->
                            input.copyTo(output)
                        }
                        MediaScannerConnection.scanFile(
                            SightApplication.R.baseContext, arrayOf(dstFile.toString()), null, null
                        )
                    }
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
            }
        }
    }
}
