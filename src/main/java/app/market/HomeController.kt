/*
 * Drives the home screen: it fetches the character's world and login state, stores it, updates the
 * shared AccountBlacklistState and turns login status codes into view errors with retry callbacks.
 * initHome launches background requests, hides and prunes news notifications, shows the ones not
 * yet displayed and decides whether to ask for a review. The remaining methods each launch one
 * request through a dispatcher and hand the result to a handler object that reports to the
 * HomeView. characterWorld holds the last loaded LoginState; the failure path of refreshCharacter
 * compares against it. Every database step opens "app.db" through SightDatabaseHelper, marks the
 * transaction successful only after its work finishes, and ends it in finally.
 */
package app.market

import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import com.quanefen.sight.common.util.AnalyticsLog
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.NotificationDao
import com.quanefen.sight.dto.common.ApiException
import app.database.AppDataAccess
import app.database.StorageRepository
import app.model.LoginState
import app.model.NewsNotification
import net.sqlcipher.Cursor
import app.sqlcipher.ProtoUtil
import app.util.CloseUtil
import app.provider.AppVersionCallback
import app.provider.BaseApiProvider
import app.provider.LoginBonusRequest
import app.provider.AppVersionRequestData
import app.provider.MainStoryProgressData
import app.provider.OnlineStatusSettingHandler
import app.provider.ResultCallback
import app.provider.OnlineStatusSettingRequest
import app.provider.RequestDispatcher
import app.provider.RetainerProvider
import app.provider.SatisfactionNpcsRequestCoroutine
import app.model4.SatisfactionCacheSaver
import app.provider.SightRequestHelper
import app.provider.ScheduleApiProvider
import provider.StartupProvider
import app.menu.AccountBlacklistState
import app.chat.serial.CoroutineTask
import app.chat.serial.SightDatabaseHelper
import app.sight.callback.QueryHandler
import activity.tracker.GameDataCache
import app.image.ErrorDialogs
import app.image.ScheduleCallback
import app.ui.view.HomeView
import java.util.Calendar

/**
 * Bound to one context and one HomeView; every result and error reaches the user through homeView.
 */
class HomeController(val context: Context, val homeView: HomeView) {

    private var hasChecked = false
    var characterWorld: LoginState? = null
    var loading = false
    var errorHandled = false
    var handlingError = false
    val checkVersion = GameDataCache.instance.getIdByName("HOME_CHECK_LODESTONE_VERSION")

    init {
        GameDataCache.instance.getIdByName("HOME_CHECK_LOGIN_STATUS_AUTO")
    }

    /**
     * Age limit in minutes for stored news notification rows, read once at construction; a value
     * of 30 makes initHome delete rows created more than 1,800,000 ms before now.
     */
    private val notificationActiveLimit = GameDataCache.instance.getIdByName("HOME_NOTIFICATION_ACTIVE_LIMIT")

    init {
        // Runs at construction, after the field initializers above; init is called before start.
        StartupProvider.getInstance().init()
        StartupProvider.getInstance().start()
    }

    /**
     * A non-null result refreshes the stored world, the blacklist state and the view, then shows
     * an error, syncs the world cache or shows the character data; a null result does nothing. A
     * failure stamps the time, records the maintenance code and shows an error.
     */
    fun refreshCharacter() {
        // ResultCallback saves the fetched world state before the lambda loads it back.
        RetainerProvider.getInstance().fetchVentures(ResultCallback(fetchVentures@{ given ->
            if (given != null) {
                // The same "character_world" stamp is read back by loadTimestamp below, so it must
                // be saved before updateAccount runs.
                CloseUtil.saveTimestamp(Calendar.getInstance().timeInMillis, "character_world")
                
                // characterWorld is replaced by the stored profile, not by the fetched object, and
                // may become null.
                this.characterWorld = AppDataAccess.loadProfile()
                
                val world = this.characterWorld
                if (world != null) {
                    // AccountBlacklistState is created lazily before every use, because it may still be null
                    // here.
                    if (AccountBlacklistState.instance == null) AccountBlacklistState.instance = AccountBlacklistState()
                    AccountBlacklistState.instance!!.updateAccount(world.world, world.currentWorld, world.loginStatusCode, CloseUtil.loadTimestamp("character_world"))
                }
                
                homeView.updateWorldStatus()

                // A nonzero status is looked up in GameDataCache and shown as an ApiException; its
                // retry runs refreshCharacter and then initHome again.
                if (given.loginStatusCode != 0) {
                    homeView.hideLoading()
                    handleError(this@HomeController, ApiException(GameDataCache.instance.findRecordById(given.loginStatusCode)), object : ScheduleCallback {
                        override fun onReset() {
                            refreshCharacter()
                            initHome()
                        }
                    })
                    return@fetchVentures
                }

                // The check is != true, so a null flag takes the same path as false.
                if (given.getBagFlag != true) {
                    val currency = StorageRepository.countStorageItems(SightApplication.instance.getMyCharacterId(), "currency")
                    val gil = StorageRepository.getCharacterGil(SightApplication.instance.getMyCharacterId())
                    // With 0 currency items or 0 gil the world cache is synced first; with 3 items
                    // and 500 gil the character data is shown at once.
                    if (currency < 1 || gil == 0L) {
                        syncWorldCache()
                        return@fetchVentures
                    }
                    homeView.showCharacterData()
                    return@fetchVentures
                }

                // With the bag flag true, the cache is always synced; syncWorldCache shows the
                // data after the retainer fetch succeeds.
                syncWorldCache()
            }
        }), { exception ->
            homeView.hideLoading()

            CloseUtil.saveTimestamp(Calendar.getInstance().timeInMillis, "character_world")

            // Stays -1 unless the failure is a maintenance error; the generic path below stores it
            // as the blacklist level.
            var maintenanceCode = -1
            val e = exception as? ApiException
            val status = e?.error
            if (status != null && status.name == "SERVER_ERROR_GAME_MAINTENANCE") {
                maintenanceCode = status.code

                // Runs only when a world was cached earlier. If the maintenance code differs from
                // the cached status, the profile is reloaded and the blacklist state updated, and
                // the method returns without an error dialog; a matching code falls through to the
                // generic path.
                characterWorld?.let { oldWorld ->
                    AppDataAccess.setFlag(maintenanceCode)
                    if (oldWorld.loginStatusCode != status.code) {
                        val reloaded = AppDataAccess.loadProfile()
                        this@HomeController.characterWorld = reloaded
                        // With no stored profile, only the view is refreshed and the blacklist
                        // state is left as it was.
                        if (reloaded == null) {
                            homeView.updateWorldStatus()
                            return@fetchVentures
                        }
                        if (AccountBlacklistState.instance == null) AccountBlacklistState.instance = AccountBlacklistState()
                        AccountBlacklistState.instance!!.updateAccount(reloaded.world, reloaded.currentWorld, reloaded.loginStatusCode, CloseUtil.loadTimestamp("character_world"))
                        homeView.updateWorldStatus()
                        return@fetchVentures
                    }
                }
            }

            // Generic failure path: the blacklist level becomes -1, or the maintenance code when
            // the cached status matched it, and its timestamp is the stamp saved above.
            this@HomeController.characterWorld = AppDataAccess.loadProfile()
            if (AccountBlacklistState.instance == null) AccountBlacklistState.instance = AccountBlacklistState()
            AccountBlacklistState.instance!!.level.set(maintenanceCode)
            if (AccountBlacklistState.instance == null) AccountBlacklistState.instance = AccountBlacklistState()
            AccountBlacklistState.instance!!.timestamp.set(CloseUtil.loadTimestamp("character_world"))

            homeView.updateWorldStatus()
            // This retry runs only refreshCharacter, unlike the success path's retry, which also
            // reruns initHome.
            handleError(this@HomeController, exception, object : ScheduleCallback { override fun onReset() = refreshCharacter() })
        }, true)
    }

    /**
     * The steps run in this order: network requests, online status setting, view refresh,
     * notification cleanup, pending news dialog, review prompt. Only the first step depends on
     * network access.
     */
    fun initHome() {
        if (ErrorDialogs.isNetworkAvailable(context)) {
            // The version sync task receives this controller; the two requests below go through
            // the shared RequestDispatcher.
            CoroutineTask(LodestoneVersionSync(this)).execute()
            val instance = RequestDispatcher.getInstance()
            val userId = homeView.getCharacterId()
            instance.launchRequest(BaseApiProvider.ApiRequestData(
                MainStoryProgressData(userId)::invoke,
                null,
                MainStoryProgressSaver,
                null,
                null,
                true
            ))
            // the delivery clients the character has met, which the satisfaction widget offers
            instance.launchRequest(BaseApiProvider.ApiRequestData(
                SatisfactionNpcsRequestCoroutine(listOf(userId))::invoke, null, SatisfactionCacheSaver, null, null, true))
        }

        // -1 means no visibility setting is saved: the status is hidden until the settings service
        // answers, VisibilityHandler takes the result and ViewReloadAction runs on failure.
        val visualStatus = SettingUtil.getInt2(-1, "visible_online_status")
        if (visualStatus == -1) {
            homeView.setOnlineStatusVisible(false)
            val instance = SightRequestHelper.getInstance()
            val visibilityHandler = VisibilityHandler(this)
            val reloadAction = ViewReloadAction(this)
            instance.launchRequest(BaseApiProvider.ApiRequestData(
                { SightApplication.instance.settingService.getOnlineStatus(it) },
                null,
                OnlineStatusSettingHandler(visibilityHandler),
                { reloadAction() },
                null,
                false
            ))
        }

        homeView.refreshHome()

        // Posted notifications whose tag exactly matches one of the five tags are cancelled; a
        // null tag is skipped.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activeNotifications = notificationManager.activeNotifications
        if (activeNotifications != null) {
            for (statusBarNotification in activeNotifications) {
                val tag = statusBarNotification.tag ?: continue
                val shouldCancel = listOf(
                    "pu001_message_title",
                    "pu002_message_title_1",
                    "pu002_message_title_2",
                    "pu002_message_title_3",
                    "pu002_message_title_4"
                ).any { tag.equals(it, false) }
                if (shouldCancel) {
                    notificationManager.cancel(statusBarNotification.tag, statusBarNotification.id)
                }
            }
        }

        // The limit is in minutes.
        val cutoffMillis = Calendar.getInstance().timeInMillis - this.notificationActiveLimit * 60 * 1000
        // Removes stored rows older than the cutoff in one transaction; the Boolean is true when
        // at least one row was deleted.
        val deleted = SightDatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "app.db")?.let { helper ->
            val sqliteDatabase = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val removed = NotificationDao(0, sqliteDatabase).db.delete(
                    "t_news_notifications",
                    "createdAt < ?",
                    arrayOf(cutoffMillis.toString())
                ) > 0
                sqliteDatabase.setTransactionSuccessful()
                removed
            } finally {
                sqliteDatabase.endTransaction()
            }
        }
        // Only checks that a database helper was returned; the Boolean itself is unused, and a
        // null here throws NullPointerException.
        deleted!!

        // Loads every row never shown in a dialog (dialogDisplayTime 0), newest first; use closes
        // the cursor even if mapping throws.
        val pendingNotifications = SightDatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "app.db")?.let { helper ->
            val sqliteDatabase = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val arrayList = ArrayList<NewsNotification>()
                val notificationDao = NotificationDao(0, sqliteDatabase)
                val db = notificationDao.db
                db.query("t_news_notifications", null, "dialogDisplayTime = 0", null, null, null, "createdAt DESC")
                    .use { cursor: Cursor ->
                        while (cursor.moveToNext()) {
                            arrayList.add(NotificationDao.mapNotification(cursor))
                        }
                    }
                sqliteDatabase.setTransactionSuccessful()
                arrayList
            } finally {
                sqliteDatabase.endTransaction()
            }
        }

        // Needs a helper as well; a null list throws here.
        if (pendingNotifications!!.isNotEmpty()) {
            // One timestamp is shared by every row marked in this pass.
            val timeInMillis = Calendar.getInstance().timeInMillis
            for (newsNotification in pendingNotifications) {
                val url = newsNotification.url
                // Each notification is marked in its own transaction, matched by url, so the next
                // initHome no longer selects it.
                val marked = SightDatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "app.db")?.let { helper ->
                    val sqliteDatabase = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val database = NotificationDao(0, sqliteDatabase).db
                        val values = ContentValues()
                        values.put("url", url)
                        values.put("dialogDisplayTime", timeInMillis)
                        // Update the stored row, or insert it when none matched.
                        val stored = database.update("t_news_notifications", values, "url = ?", arrayOf(url)) > 0 ||
                            database.insertWithOnConflict("t_news_notifications", null, values, 4) != -1L
                        sqliteDatabase.setTransactionSuccessful()
                        stored
                    } finally {
                        sqliteDatabase.endTransaction()
                    }
                }
                marked!!
            }
            // Shown only after all rows are marked, with the list loaded before marking.
            homeView.showNewsNotifications(pendingNotifications)
        }

        // The prompt appears at most until showMessage sets the flag, and only for premium users
        // with a positive count: a count of 5 calls requestReview(5), a count of 0 skips it.
        val reviewDialogShown = SettingUtil.getBoolean2("review_dialog_shown", false)
        if (!reviewDialogShown) {
            val messageCount = SettingUtil.getInt2(0, "review_request_flag_chat_message_count")
            if (messageCount > 0 && SightApplication.instance.isPremium) {
                homeView.requestReview(messageCount)
            }
        }
    }

    /**
     * The provider is created on first use; the second null check inside the lock keeps two
     * threads from both creating one. VersionCheckCallback passes the version string to onVersion.
     */
    fun checkLatestVersion(onVersion: (String) -> Unit) {
        val dispatcher = ScheduleApiProvider.instance ?: synchronized(ScheduleApiProvider) {
            ScheduleApiProvider.instance ?: ScheduleApiProvider().also { ScheduleApiProvider.instance = it }
        }
        dispatcher.launchRequest(BaseApiProvider.ApiRequestData(
            AppVersionRequestData()::invoke,
            null,
            AppVersionCallback(VersionCheckCallback(onVersion)),
            null,
            null,
            true
        ))
    }

    /** The login bonus of the day: LoginBonusHandler shows it, PurchaseErrorHandler handles a failure. */
    fun requestLoginBonus() {
        RequestDispatcher.getInstance().launchRequest(BaseApiProvider.ApiRequestData(LoginBonusRequest()::invoke, null, LoginBonusHandler(this), PurchaseErrorHandler(this), null, true))
    }

    /** The unread chat and schedule counts; ResultConsumer hands them to the view. */
    fun requestBadgeCount() {
        RequestDispatcher.getInstance().launchRequest(BaseApiProvider.ApiRequestData({ SightApplication.instance.notificationService.getNotificationBadgeCount(it) }, null, ResultConsumer(this), null, null, true))
    }

    /**
     * Setting the flag and zeroing the counter stops initHome from asking for a review again; the
     * message is logged as an analytics event with the type as its only parameter.
     */
    fun showMessage(type: Int, message: String) {
        SettingUtil.saveBoolean("review_dialog_shown", true)
        SettingUtil.saveInt(0, "review_request_flag_chat_message_count")
        AnalyticsLog.logEvent(SightApplication.instance.getBaseContext(), message, listOf(type.toString()))
    }

    /**
     * The game login that Home runs before the item, market and venture screens: the character's
     * world and login state (character/worlds) are fetched and saved. Status 0 opens the screen; a
     * character still playing the game gets the confirmation that logs it out; any other status
     * shows its error, whose retry logs in again.
     */
    fun requestGameLogin() {
        // One retry object serves both the status error and the request failure, and runs the
        // whole login again.
        val retry = object : ScheduleCallback {
            override fun onReset() = requestGameLogin()
        }
        RetainerProvider.getInstance().fetchVentures({ given ->
            if (given != null) {
                CloseUtil.saveTimestamp(Calendar.getInstance().timeInMillis, "character_world")
                // Unlike refreshCharacter, the fetched state is saved here and cached as the same
                // object.
                AppDataAccess.saveProfile(given)
                this.characterWorld = given
                homeView.updateWorldStatus()
                if (given.loginStatusCode == 0) {
                    homeView.dismissDialog()
                    homeView.startGameLoginActivity()
                    return@fetchVentures
                }
                // The status name, not the code, picks the dialog; a null error name goes to
                // onApiError.
                val error = ApiException(GameDataCache.instance.findRecordById(given.loginStatusCode))
                if (error.error?.name == "SERVER_ERROR_LOGIN_PLAYING_GAME") {
                    homeView.dismissDialog()
                    homeView.showGameLoginKickDialog()
                } else {
                    homeView.onApiError(error, retry)
                }
            }
        }, { exception ->
            homeView.onError(exception, retry)
        }, true)
    }

    /**
     * The QueryHandler step runs synchronously inside a transaction before the retainer fetch is
     * launched; without a helper it is skipped and the fetch still runs. A successful non-null
     * response shows the character data, and a failure offers a retry through ViewStateCallback.
     */
    fun syncWorldCache() {
        val applicationContext = SightApplication.instance.getApplicationContext()
        val proto = QueryHandler(9)
        SightDatabaseHelper.getInstance(applicationContext, "app.db")?.let { helper ->
            val sqliteDatabase = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                proto.execute(sqliteDatabase)
                sqliteDatabase.setTransactionSuccessful()
            } finally {
                sqliteDatabase.endTransaction()
            }
        }
        RetainerProvider.getInstance().fetchRetainers({ response ->
            if (response != null) {
                homeView.showCharacterData()
            }
        }, { exception ->
            homeView.showRetryError(exception, ViewStateCallback(this))
        })
    }

    companion object {
        /**
         * A Throwable that is not an ApiException, or one with no status or status name, gets the
         * generic error with the retry. A character still in the game gets a dialog without the
         * retry; the two content statuses get the content error with it.
         */
        @JvmStatic
        fun handleError(controller: HomeController, t: Throwable, v: ScheduleCallback) {
            val view = controller.homeView
            if (t !is ApiException) {
                view.showError(t, v)
                return
            }

            val status = t.error
            if (status == null) {
                view.showError(t, v)
                return
            }
            val code = status.name ?: run {
                view.showError(t, v)
                return
            }
            when (code) {
                "SERVER_ERROR_LOGIN_PLAYING_GAME" -> view.showPlayingGameError()
                "SERVER_ERROR_LOGIN_PLAYING_CONTENT", "SERVER_ERROR_LOGIN_LOGOUT_CONTENT" -> view.showLoginContentError(t, v)
                else -> view.showError(t, v)
            }
        }
    }

}
