/*
 * Sets up the application's shared objects once per process and keeps the signed-in character's
 * session data. attachBaseContext runs first and applies the saved app language to the context.
 * onCreate then publishes the instance, registers activity and process lifecycle tracking, and
 * starts Realm. It builds one OkHttp client and one Retrofit from which each service field is
 * created, and installs the Picasso singleton. Character fields load lazily from SettingUtil on
 * first read and are mirrored into AccountBlacklistState. xinitx0_0_00 clears them so the next
 * read reloads, and the companion accessors only work after onCreate has assigned instance.
 */
package com.quanefen.sight

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import androidx.lifecycle.ProcessLifecycleOwner
import app.menu.AccountBlacklistState
import app.model.CharacterProfile
import app.model.HistoryEntry
import app.model.HistoryEntryDeserializer
import app.provider.AcceptedBodyInterceptor
import app.provider.BaseUrlInterceptor
import app.provider.NoOpHttpLogger
import activity.tracker.ActivityTracker
import activity.tracker.GameDataCache
import com.quanefen.sight.api.AddressBookService
import com.quanefen.sight.api.AppVersionService
import com.quanefen.sight.api.CharacterAppDataService
import com.quanefen.sight.api.ChatRoomService
import com.quanefen.sight.api.FellowshipService
import com.quanefen.sight.api.FirebaseService
import com.quanefen.sight.api.FirestoreChatReportService
import com.quanefen.sight.api.FirestoreChatService
import com.quanefen.sight.api.ItemService
import com.quanefen.sight.api.LodestoneTopicsService
import com.quanefen.sight.api.LoginService
import com.quanefen.sight.api.MarketService
import com.quanefen.sight.api.NotificationService
import com.quanefen.sight.api.PaymentService
import com.quanefen.sight.api.ReportService
import com.quanefen.sight.api.ScheduleService
import com.quanefen.sight.api.SettingService
import com.quanefen.sight.api.WidgetApiService
import com.quanefen.sight.common.util.ReleaseConfig
import com.quanefen.sight.common.util.SettingUtil
import com.google.gson.GsonBuilder
import com.square_enix.android_googleplay.ffxivcomapp_n.EntryApplication
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.realm.Realm
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class SightApplication : EntryApplication() {

    /**
     * Each service field is created in onCreate from the shared Retrofit; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var paymentService: PaymentService
    lateinit var addressBookService: AddressBookService
    lateinit var appVersionService: AppVersionService
    lateinit var chatRoomService: ChatRoomService
    lateinit var firestoreChatService: FirestoreChatService
    lateinit var firestoreChatReportService: FirestoreChatReportService
    lateinit var fellowshipService: FellowshipService
    lateinit var scheduleService: ScheduleService
    lateinit var itemService: ItemService
    lateinit var marketService: MarketService
    lateinit var reportService: ReportService
    lateinit var notificationService: NotificationService
    lateinit var settingService: SettingService
    lateinit var firebaseService: FirebaseService
    lateinit var characterAppDataService: CharacterAppDataService
    lateinit var widgetApiService: WidgetApiService
    lateinit var lodestoneTopicsService: LodestoneTopicsService
    /**
     * These counters and the ready flag are reset to false and 0 by xinitx0_0_00, together with
     * the character fields.
     */
    @JvmField var ready = false
    @JvmField var retryCount = 0
    @JvmField var pendingCount = 0
    @JvmField var errorCount = 0
    @JvmField var syncCount = 0
    @JvmField var cacheHits = 0
    @JvmField var displayMetrics: DisplayMetrics? = null
    /**
     * Display size and system bar heights in pixels, measured once by the first screen
     * (SightBaseActivity); clientHeight is the height between the bars, 0 until measured.
     */
    @JvmField var displayWidth = 0
    @JvmField var displayHeight = 0
    @JvmField var systemWindowTop = 0
    @JvmField var systemWindowBottom = 0
    @JvmField var clientHeight = 0
    /**
     * Cached id of the LOGIN_ROLE_OK_PREMIUM role, looked up by isPremium on first use;
     * xinitx0_0_00 does not clear it.
     */
    @JvmField var premiumRoleId: Int? = null
    @JvmField var activityLifecycleCallbacks: ActivityTracker? = null
    /**
     * The same tracker as activityLifecycleCallbacks, under the name most callers read.
     */
    lateinit var activityTracker: ActivityTracker
    /**
     * Set by SightAppLifecycleObserver: true while one of the app's screens is visible.
     */
    @JvmField var inForeground = false
    /**
     * Holds Locale.getDefault() as read in onCreate; the language applied in attachBaseContext
     * lives only in the context configuration.
     */
    @JvmField var locale: Locale? = null
    /**
     * Decrypted token cached by getAppToken; it stays in memory across xinitx0_0_00.
     */
    @JvmField var appToken: String? = null

    /** The messaging token that FcmTokenSaver stored last. */
    @JvmField var accountName: String? = null

    /** How far the crystal animations move, in pixels (48dp). */
    val translationDistance: Int get() = (48 * resources.displayMetrics.density).toInt()
    @JvmField var cachedValue: String? = null
    /**
     * Session fields filled by loadSessionSettings and cleared by xinitx0_0_00; a null value makes
     * the matching getter reload from storage.
     */
    @JvmField var characterData: CharacterProfile.CharacterSummary? = null
    @JvmField var characterId: String? = null
    @JvmField var serverInfo: CharacterProfile.DomainUrls? = null
    @JvmField var userRoleId: Int? = null
    lateinit var loginService: LoginService

    /**
     * Runs before onCreate. Reads app_language from the xiv_companion preferences (default "en")
     * and resolves it against the system default. It then attaches a context whose configuration
     * carries that locale, so resources resolve in the chosen language. Any exception falls back
     * to the plain base context, so super.attachBaseContext is called exactly once on either path.
     */
    public override fun attachBaseContext(base: Context) {
        try {
            val locale = SettingUtil.resolveLocale(
                base.getSharedPreferences("xiv_companion", 0)
                    .getString("app_language", "en"),
                java.util.Locale.getDefault()
            )
            // The configuration is copied so that only the copy gets the new locale.
            val config = Configuration(base.resources.configuration)
            config.setLocale(locale)
            super.attachBaseContext(base.createConfigurationContext(config))
        } catch (e: Exception) {
            super.attachBaseContext(base)
        }
    }

    /**
     * Clears the session state without touching appToken, premiumRoleId or AccountBlacklistState.
     * Because characterData and characterId become null, the next getter call reloads them through
     * loadSessionSettings.
     */
    override fun xinitx0_0_00() {
        this.ready = false
        this.retryCount = 0
        this.pendingCount = 0
        this.errorCount = 0
        this.syncCount = 0
        this.cacheHits = 0
        this.characterData = null
        this.characterId = null
        this.serverInfo = null
        this.userRoleId = null
    }

    /**
     * Decrypts the stored app_token at most once while it yields a value; a null result leaves the
     * cache empty, so the next call decrypts again.
     */
    fun getAppToken(): String? {
        if (this.appToken == null) {
            this.appToken = SettingUtil.decryptString("app_token")
        }
        return this.appToken
    }

    /**
     * Loads lazily; it still returns null when SettingUtil has no stored character.
     */
    fun getCharacterData(): CharacterProfile.CharacterSummary? {
        if (this.characterData == null) {
            loadSessionSettings()
        }
        return this.characterData
    }

    /**
     * Comes from the summary's contentId, so it stays null when the stored character has no
     * summary.
     */
    fun getCharacterId(): String? {
        if (this.characterId == null) {
            loadSessionSettings()
        }
        return this.characterId
    }

    /**
     * The stored character's content id, or "" when no character is stored.
     */
    fun getMyCharacterId(): String = getCharacterId() ?: ""

    /**
     * JvmName gives the property getter its own JVM name, so it doesn't clash with the
     * getMyCharacterId function.
     */
    val myCharacterId: String
        @JvmName("myCharacterIdValue") get() = getMyCharacterId()

    /**
     * Nullable form of the id; getMyCharacterId turns null into an empty string.
     */
    fun currentCharacterId(): String? = getCharacterId()

    /**
     * The stored character; callers reach it only after a character was chosen.
     */
    fun getMyCharacter(): CharacterProfile.CharacterSummary = getCharacterData()!!

    /**
     * Compares the cached premium role id with userRoleId. For example, a lookup of 3 with a
     * stored role of 3 gives true, and a role of 1 gives false. userRoleId is filled only by
     * loadSessionSettings, which runs only through the character getters. A lookup that returns
     * null is retried on the next read.
     */
    val isPremium: Boolean
        get() {
            if (this.premiumRoleId == null) {
                this.premiumRoleId = GameDataCache.instance
                    .getIdByName("LOGIN_ROLE_OK_PREMIUM")
            }
            return this.premiumRoleId == this.userRoleId
        }

    /**
     * Copies the stored app character into the session fields. When none is stored, nothing
     * changes. Otherwise characterId is set only for a non-null summary. Past that point the
     * summary is required, and summary!! throws without one. The AccountBlacklistState singleton
     * is created if absent and reused otherwise.
     */
    fun loadSessionSettings() {
        val user = SettingUtil.getAppCharacter()
        if (user != null) {
            val summary = user.character
            this.characterData = summary
            if (summary != null) {
                this.characterId = summary.contentId
            }
            this.serverInfo = user.domains
            this.userRoleId = user.role
            if (AccountBlacklistState.instance == null) {
                AccountBlacklistState.instance = AccountBlacklistState()
            }
            val blackList = AccountBlacklistState.instance!!
            // The observable fields receive, in order, the character name, the data center name,
            // the world name and the role.
            blackList.nickname.set(summary!!.characterName)
            blackList.email.set(summary.dataCenterName)
            blackList.avatarUrl.set(summary.worldName)
            blackList.rank.set(user.role)
        }
    }

    /**
     * instance is assigned before anything else, so objects built later in this method can use the
     * companion accessors. The tracker is registered here, before any activity is created.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        this.locale = java.util.Locale.getDefault()
        val activityTracker = ActivityTracker()
        registerActivityLifecycleCallbacks(activityTracker)
        this.activityLifecycleCallbacks = activityTracker
        this.activityTracker = activityTracker
        // The observer receives this application and keeps inForeground current as the process
        // moves between foreground and background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(SightAppLifecycleObserver(this))
        Realm.init(this)
        applicationContext
        // Logs request and response bodies, using NoOpHttpLogger as the output sink.
        val httpLoggingInterceptor = HttpLoggingInterceptor(NoOpHttpLogger())
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        // Interceptors run in the order added. The logger therefore sees each request after
        // BaseUrlInterceptor and AcceptedBodyInterceptor have handled it, and sees each response
        // before they do. Connect, write and read timeouts are 30 seconds each.
        val client = OkHttpClient.Builder()
            .addInterceptor(BaseUrlInterceptor())
            .addInterceptor(AcceptedBodyInterceptor())
            .addInterceptor(httpLoggingInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        val gsonBuilder = GsonBuilder()
        // Every service built from this gson parses HistoryEntry through HistoryEntryDeserializer.
        gsonBuilder.registerTypeAdapter(HistoryEntry::class.java, HistoryEntryDeserializer())
        val gson = gsonBuilder.create()

        // All the services share this one Retrofit. The base URL comes from the api.base.url
        // release property, and Retrofit throws unless it ends in "/". The services' paths are
        // resolved relative to it.
        val retrofit = Retrofit.Builder()
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrl(ReleaseConfig.ConfigReader.readProperty("api.base.url"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()
        this.loginService = retrofit.create(LoginService::class.java)
        this.characterAppDataService =
            retrofit.create(CharacterAppDataService::class.java)
        this.paymentService = retrofit.create(PaymentService::class.java)
        this.addressBookService = retrofit.create(AddressBookService::class.java)
        this.appVersionService = retrofit.create(AppVersionService::class.java)
        this.chatRoomService = retrofit.create(ChatRoomService::class.java)
        this.firestoreChatService = retrofit.create(FirestoreChatService::class.java)
        this.firestoreChatReportService =
            retrofit.create(FirestoreChatReportService::class.java)
        this.fellowshipService = retrofit.create(FellowshipService::class.java)
        this.scheduleService = retrofit.create(ScheduleService::class.java)
        this.itemService = retrofit.create(ItemService::class.java)
        this.marketService = retrofit.create(MarketService::class.java)
        this.reportService = retrofit.create(ReportService::class.java)
        this.notificationService = retrofit.create(NotificationService::class.java)
        this.settingService = retrofit.create(SettingService::class.java)
        this.firebaseService = retrofit.create(FirebaseService::class.java)
        this.widgetApiService = retrofit.create(WidgetApiService::class.java)
        this.lodestoneTopicsService =
            retrofit.create(LodestoneTopicsService::class.java)
        // The image cache lives in the app's private "images" directory, with its size capped at
        // Int.MAX_VALUE bytes. setSingletonInstance throws if a Picasso singleton already exists,
        // so this must run before any other Picasso use.
        val imageLoader = Picasso.Builder(this)
        val disk = OkHttp3Downloader(this.getDir("images", 0), 2147483647L)
        imageLoader.downloader(disk)
        val downloadEventListener = DownloadEventListener()
        imageLoader.listener(downloadEventListener)
        val picasso = imageLoader.build()
        Picasso.setSingletonInstance(picasso)
    }

    /**
     * Static entry points for code without a Context. Each member reads instance, so using one
     * before onCreate throws UninitializedPropertyAccessException.
     */
    companion object {
        /**
         * Assigned first thing in onCreate.
         */
        @JvmStatic lateinit var instance: SightApplication

        /**
         * The same application, under the short name some callers use.
         */
        @JvmStatic val R: SightApplication
            get() = instance

        fun getMyCharacterId(): String = instance.getMyCharacterId()

        fun getMyCharacter(): CharacterProfile.CharacterSummary = instance.getMyCharacter()

        val isPremium: Boolean
            get() = instance.isPremium

        val characterId: String?
            get() = instance.getCharacterId()
    }
}
