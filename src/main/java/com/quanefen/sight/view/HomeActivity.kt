/*
 * The home screen activity: it builds a drawer-wrapped layout with a ViewPager2 grid of menu
 * pages, the drawer links, a news badge and character images, and it implements HomeView so a
 * HomeController presenter can drive its dialogs, badges and game-login flow. onCreate sets up the
 * views, loads the character background and images, creates the presenter and calls initHome.
 * onResume restarts view-model polling and runs refreshHome, which reloads the character, theme
 * colours, online status, grid pages and badge counts; onPause stops polling and marks the
 * activity paused. Game login runs from performGameLogin to presenter.requestGameLogin and a
 * loading dialog, and the kick dialog's confirm calls startGameLoginActivity. The login flags,
 * isNavigating and the single dialog field are shared state that dismissDialog, onError and
 * refreshHome reset.
 */
package com.quanefen.sight.view

import android.view.Window
import app.ui.adapter.HomeGridAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.listeners.HomeActivityClickListener
import app.listeners.HomeClickListener
import app.listeners.HomeClickListener2
import app.listeners.HomeListener
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.DrawerMenuItem
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.util.ContextTextUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.TaskExecutor
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.repository.AddressBookRepository
import com.quanefen.sight.usecase.NewFeatureNotifierUseCase
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.square_enix.android_googleplay.ffxivcomapp_n.BuildConfig
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache
import app.ui.view.HomeView
import app.chat.serial.SightDatabaseHelper
import app.databinding.MainBinding
import app.databinding.DrawerHomeInnerBindingBase
import app.sqlcipher.ProtoUtil
import app.ui2.MessageDialog
import app.database.DataQueries
import app.dto.HomeStyleSetting
import database.SightDatabaseProvider
import java.io.File
import java.net.URL
import app.media.MenuType
import app.model.CharacterProfile
import app.market.HomeController
import app.database.CharacterRepository
import app.database.NewsNotificationRepository
import app.provider.ChatRoomSession
import app.ui.CharacterDetailAction
import app.ui.CharacterDetailSheet
import app.ui.IgnoreErrorHandler
import app.ui.LodestoneNewsFragment
import util001.framework.init.ResourceKeys
import app.home.AddressBookErrorHandler
import app.home.OnlineCountBadgeHandler
import app.home.HomeViewModel
import app.dialog.loginbonus.KupoNutsParam
import app.listeners.LoginBonusActivity
import adapter.NewsAdapter
import link.WebLinks
import net.sqlcipher.database.SQLiteDatabase
import app.image.ImageUtil
import app.image.LoadImageWithFallback
import app.image.ScheduleCallback
import app.image.SuccessCallbackHolder
import app.menu.AccountBlacklistState
import app.model.NotificationSetting
import app.util.HashUtils
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

/**
 * The activity passes itself to HomeGridAdapter in onCreate, both as the owner and as the listener
 * for home menu button clicks.
 */
class HomeActivity : LoginBonusActivity(), HomeView, BaseCustomHomeWidget.OnHomeMenuButtonClickListener {

    /**
     * Scoped to this activity and created on first access. Polling on it follows the onResume and
     * onPause pair.
     */
    val viewModel: HomeViewModel by viewModels()
    /**
     * Registered on the pager at the end of onCreate. Its page-selected handler does nothing.
     */
    val pageChangeListener: ViewPager2.OnPageChangeCallback = PageChangeListener()
    /**
     * Assigned in onCreate from R.id.drawer_home. loadCharacterImages, setOnlineStatusVisible and
     * the version-check callback read it and throw before that assignment.
     */
    lateinit var drawerLayout: DrawerLayout
    /**
     * Null until the end of onCreate. Every use goes through ?. or a null return, so calls made
     * earlier are skipped.
     */
    var presenter: HomeController? = null
    /**
     * Holds the most recent login, kick or market dialog so that dismissDialog, onError and
     * refreshHome can close it. onCreate starts it as a MessageDialog with no message.
     */
    var dialog: MessageDialog? = null

    /**
     * Set only by performGameLogin. startGameLoginActivity, showGameLoginKickDialog and onApiError
     * read it, so calling them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var gameLoginClass: Class<*>
    var headerView: FrameLayout? = null
    var newsUpdateIcon: QUANEFENAppIcon? = null
    var newsUpdateCount: TextView? = null
    var toast: Toast? = null
    /**
     * Kept up to date by the Toast callback in onBackPressed on API 30 and above.
     */
    var toastShowing = false
    /**
     * These three login flags are reset together by dismissDialog, onError and performGameLogin.
     * loginWaiting stays true when startGameLoginActivity returns early.
     */
    var loginWaiting = false
    var loginKicked = false
    var loginPending = false
    var characterInfo: CharacterProfile.CharacterSummary? = null
    /**
     * Read from the game data cache in onCreate. performGameLogin refuses to log in when the user
     * role id equals this value.
     */
    var loginRoleOkLimit = 0
    /**
     * True between onPause and onResume. While it is set, startGameLoginActivity does not launch
     * anything.
     */
    var paused = false
    /**
     * Blocks a second launch from navigateTo or performGameLogin. It is cleared by dismissDialog,
     * onError and refreshHome, and refreshHome runs on every resume.
     */
    var isNavigating = false
    var shouldReload = false

    /**
     * Read from the game data cache in onCreate. Counts above it are shown as the over-limit text
     * in setNewsUpdateBadge.
     */
    var updateBadgeMax = 0
    var reviewManager: ReviewManager? = null
    /**
     * Filled asynchronously by the review flow request in onCreate. It stays null if that request
     * failed or has not finished.
     */
    var reviewInfo: ReviewInfo? = null
    lateinit var binding: MainBinding

    // MenuState のシングルトンを必要に応じて生成して返す
    private fun menuState(): AccountBlacklistState {
        // Every caller, including both layout bindings, gets this same shared instance, so the
        // drawer and the home layout show one state.
        if (AccountBlacklistState.instance == null) {
            AccountBlacklistState.instance = AccountBlacklistState()
        }
        return AccountBlacklistState.instance!!
    }

    override fun showNewsNotifications(newsList: ArrayList<*>) {
        val message = GameDataCache.instance.findDialogByName("Home_Notification_Update_List")
        val params = HashMap<String, List<String>>()
        // The dialog text gets the news count as its only parameter; for example, three news items
        // pass "3".
        params["MessageMain"] = listOf(newsList.size.toString())
        val wrapper = MessageDialog(this, message, params)
        // XML展開
        val contentLayout = layoutInflater.inflate(R.layout.dialog213, /* root= */ wrapper.bottomContainer, /* attachToRoot= */ false) as LinearLayout
        val recycler = contentLayout.findViewById<RecyclerView>(R.id.news_notification_list)
        recycler.layoutManager = LinearLayoutManager(this)
        val adapter = NewsAdapter(this)
        recycler.adapter = adapter
        adapter.setItems(newsList)
        // Confirming sets the badge to 0, which hides both the news icon and the count.
        wrapper.onConfirmListener = View.OnClickListener { setNewsUpdateBadge(0) }
        wrapper.addToBottomContainer(contentLayout)
        wrapper.show()
    }

    override fun inflateDrawerLayout(layoutId: Int): DrawerLayout {
        // The drawer's menu (drawer_home_inner, included in the drawer) shows the shared state.
        val drawer = layoutInflater.inflate(layoutId, null, false) as DrawerLayout
        val inner = drawer.findViewById<LinearLayout>(R.id.drawer).getChildAt(0)
        DataBindingUtil.bind<DrawerHomeInnerBindingBase>(inner)?.setViewModel(menuState())
        return drawer
    }

    override fun showNewFunctionNotice() {
        // The stored value falls back to the default version. The !! throws if SettingUtil still
        // returns null.
        val ver = SettingUtil.getString("new_function", ResourceKeys.DEFAULT_VERSION)!!
        val appVer = ResourceKeys.appVersion
        // The notice shows once per app version because the stored value becomes the current
        // version right after showing it. For example, stored "1.2" and app "1.3" shows the notice
        // and stores "1.3", and the next launch compares "1.3" with "1.3" and shows nothing.
        if (isOlderVersion(ver, appVer)) {
            MessageDialog(this, GameDataCache.instance.findDialogByName("Update_Renew_Home_Confirm"), null).show()
            SettingUtil.putString("new_function", appVer)
        }
    }

    /**
     * Derives a status code for four menu buttons from the shared level value and from whether
     * region equals avatarUrl, which the code treats as the home world. The codes are passed on to
     * the view model unchanged.
     */
    override fun updateMenuButtonStates() {
        val vm = viewModel

        // 1. ITEM（アイテム）ボタンの状態設定
        val isHomeWorld = menuState().region.get() == menuState().avatarUrl.get()
        val itemStatus = menuState().level.get()
        // ITEM, and EXHIBIT below, work the same way: level 0 on the home world gives 1, level 0
        // elsewhere gives 3, and a null or non-zero level gives 2.
        val statusItem = if (itemStatus != null && itemStatus == 0) {
            if (isHomeWorld) 1 else 3
        } else {
            2
        }
        vm.setMenuStatus(statusItem, MenuType.ITEM)

        // 2. PURCHASE（購入）ボタンの状態設定
        val purchaseStatus = menuState().level.get()
        // A null or negative level gives 2 and level 0 gives 1. The value 319201 also gives 2, and
        // any other positive level gives 4, for example level 5.
        val statusPurchase = when {
            purchaseStatus == null || purchaseStatus < 0 -> 2
            purchaseStatus == 0 -> 1
            purchaseStatus == 319201 -> 2
            else -> 4
        }
        vm.setMenuStatus(statusPurchase, MenuType.PURCHASE)

        // 3. EXHIBIT（出品）ボタンの状態設定
        val isHomeWorldExhibit = menuState().region.get() == menuState().avatarUrl.get()
        val exhibitStatus = menuState().level.get()
        val statusExhibit = if (exhibitStatus != null && exhibitStatus == 0) {
            if (isHomeWorldExhibit) 1 else 3
        } else {
            2
        }
        vm.setMenuStatus(statusExhibit, MenuType.EXHIBIT)

        // 4. VENTURE（冒険）ボタンの状態設定
        val isHomeWorldVenture = menuState().region.get() == menuState().avatarUrl.get()
        val ventureStatus = menuState().level.get()
        // VENTURE has no third state: it is 1 only when on the home world with level 0, and 2
        // otherwise.
        val statusVenture = if (isHomeWorldVenture && ventureStatus != null && ventureStatus == 0) 1 else 2
        vm.setMenuStatus(statusVenture, MenuType.VENTURE)
    }

    override fun startGameLoginActivity() {
        // loginWaiting is set before the guard, so an early return leaves a record that a launch
        // was wanted. If the launch goes ahead, all flags are cleared.
        loginWaiting = true
        if (paused || loginKicked) return
        loginWaiting = false
        loginKicked = false
        loginPending = false
        val intent = Intent(this, gameLoginClass).apply {
            // WKT is true exactly when the home-world test used for the menu buttons is false.
            putExtra("WKT", menuState().avatarUrl.get() != menuState().region.get())
        }
        // Launching through activityResultLauncher sends the result back to this activity. The new
        // screen slides in from the right while this one holds still.
        activityResultLauncher.launch(intent)
        overridePendingTransition(R.anim.slide_from_right, R.anim.hold)
    }

    override fun requestReview(gameToken: Int) {
        MessageDialog(this, GameDataCache.instance.findDialogByName("Home_Review_Request"), null).apply {
            onConfirmListener = View.OnClickListener {
                // If the review info never arrived, confirming does nothing. Cancel also does
                // nothing beyond the dialog's own handling.
                reviewInfo?.let { info -> reviewManager?.launchReviewFlow(this@HomeActivity, info) }
            }
            onCancelListener = View.OnClickListener { }
            show()
        }
    }

    override fun showOnlineStatusDialog() {
        val confirmDialog = MessageDialog(this, GameDataCache.instance.findDialogByName("Update_OnlineStatus_Setting_Confirm"), null).apply {
            // Showing it sends the online status 1, keeping it hidden sends 0 (HomeClickListener2's last
            // mode); each answer shows the matching result dialog.
            onConfirmListener = HomeClickListener(this@HomeActivity, 5)
            // dismissDialog resets the login flags and isNavigating before the hidden-status
            // listener runs.
            onCancelListener = View.OnClickListener { dismissDialog(); HomeClickListener2(this@HomeActivity, 4).onClick(it) }
        }

        // XML展開
        val view = layoutInflater.inflate(R.layout.dialog217, /* root= */ confirmDialog.bottomContainer, /* attachToRoot= */ false) as RelativeLayout
        val img = view.findViewById<ImageView>(R.id.img_face_icon)

        val appContext = (applicationContext as SightApplication)
        // The character's portrait key and the current image version fill the face URL template. A
        // new image version therefore produces a different URL.
        val imageKey = appContext.getMyCharacter().portraitUrl

        // The game-specific string is used when it is non-empty. Otherwise the generic string with
        // the same key is used.
        val basePath = ContextTextUtil.format(
            this,
            GameDataCache.instance.getGameStringByKey("IMG_CHARACTER_FACE").ifEmpty { GameDataCache.instance.getStringByKey("IMG_CHARACTER_FACE") },
            listOf(imageKey, SettingUtil.getImageVersion().toString())
        )

        val defaultFace: Int? = R.drawable.ic_face_none
        // defaultFace is assigned a non-null value, so faceRes is always ic_face_none here.
        val faceRes = defaultFace ?: R.drawable.common_null
        try {
            val target = Picasso.get().load(basePath)
            // Skipping both reading and writing the memory cache makes each dialog fetch the
            // portrait again. The placeholder shows while it loads, and LoadImageWithFallback
            // handles failure.
            target.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            target.placeholder(faceRes)
            target.into(img, ImageUtil.Companion.LoadResultHandler(SuccessCallbackHolder(null), LoadImageWithFallback(basePath, faceRes, img, null)))
        } catch (e: Exception) {
            // If building or starting the request throws, the default face is set directly.
            if (img != null) {
                HashUtils.setImageResource(img, faceRes)
            }
        }

        confirmDialog.addToBottomContainer(view)
        confirmDialog.show()
    }

    override fun logout() {
        // Clears the stored region and token, then the secure token and the in-memory token,
        // before leaving the screen.
        SettingUtil.putString("app_region", "")
        SettingUtil.putString("app_token", "")
        val app = SightApplication.instance
        SettingUtil.putSecureString("app_token", null)
        app.appToken = null
        val splashIntent = Intent(this, SplashActivity::class.java)
        splashIntent.action = Intent.ACTION_MAIN
        // The three flags start the splash screen in a cleared task, so this activity and its back
        // stack are removed without calling finish.
        splashIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(splashIntent)
    }

    fun navigateTo(target: Class<*>) {
        // Ignores taps while a navigation is already in flight. The flag clears again on the next
        // resume through refreshHome.
        if (isNavigating) return
        isNavigating = true
        activityResultLauncher.launch(Intent(this, target))
        overridePendingTransition(R.anim.slide_from_right, R.anim.hold)
    }

    fun loadCharacterImages() {
        // Does nothing until characterInfo is set in onCreate. The drawer header and the home face
        // view both load the same face URL, with ic_face_none as the fallback.
        val currentCharacter = characterInfo ?: return
        val header = drawerLayout.findViewById<ImageView>(R.id.img_header)
        ImageUtil.loadImage(header, WebLinks.faceImageUrl(this, currentCharacter.portraitUrl), R.drawable.ic_face_none)
        val face = findViewById<ShapeableImageView>(R.id.view_character_face)
        ImageUtil.loadImage(face, WebLinks.faceImageUrl(this, currentCharacter.portraitUrl), R.drawable.ic_face_none)
    }

    override fun showLoginLoadingDialog(isLoading: Boolean) {
        // Records whether the backend is still loading and clears the kicked flag before the
        // dialog is built.
        loginPending = isLoading
        loginKicked = false

        val url = GameDataCache.instance
        val loadingDialog = MessageDialog(
            this,
            GameDataCache.instance.findDialogByName(if (isLoading && !loginWaiting) "Game_LoginKick_Loading_Backend" else "Game_LoginKick_Loading"),
            null
        )
        // Stored in the shared field so that dismissDialog and onError close this dialog.
        dialog = loadingDialog

        val contentLayout = layoutInflater.inflate(R.layout.dialog211, loadingDialog.topContainer, /* attachToRoot= */ false) as LinearLayout
        val characterImg = contentLayout.findViewById<ImageView>(R.id.img_character)

        val app = (applicationContext as SightApplication)

        val iconPath = ContextTextUtil.format(
            this,
            url.getGameStringByKey("IMG_CHARACTER_FACE").ifEmpty { url.getStringByKey("IMG_CHARACTER_FACE") },
            listOf(app.getMyCharacter().portraitUrl, SettingUtil.getImageVersion().toString())
        )

        val defaultFace: Int? = R.drawable.ic_face_none
        val defaultRes = defaultFace ?: R.drawable.common_null

        try {
            val text = Picasso.get().load(iconPath)
            // Skips the memory cache for the same reason as in the other face dialogs: the
            // portrait is fetched again each time.
            text.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            text.placeholder(defaultRes)
            text.into(
                characterImg,
                ImageUtil.Companion.LoadResultHandler(SuccessCallbackHolder(null), LoadImageWithFallback(iconPath, defaultRes, characterImg, null))
            )
        } catch (e: Exception) {
            if (characterImg != null) {
                HashUtils.setImageResource(characterImg, defaultRes)
            }
        }

        if (isLoading) {
            // Only the loading variant gets a confirm that runs dismissDialog and resets the login
            // flags.
            dialog?.onConfirmListener = View.OnClickListener { dismissDialog() }
        }

        dialog?.addToTopContainer(contentLayout)
        dialog?.show()
    }

    override fun updateNotificationBadge(notificationBadgeCount: NotificationSetting) {
        val vm = viewModel
        // Only the schedule count reaches the view model here, and a null count shows as 0.
        vm.setBadgeCount(notificationBadgeCount.schedule ?: 0, MenuType.SCHEDULE)
    }

    /**
     * Shows the character body image as the background, hiding the bottom bar. When the load
     * succeeds, loadCharacterInfo runs again after one second. For a default or empty background
     * that call comes back here, so the body image reloads every second for as long as loads keep
     * succeeding.
     */
    fun loadCharacterBody() {
        val character = characterInfo ?: return
        val imageKey = character.portraitUrl
        val url = GameDataCache.instance
        val template = url.getGameStringByKey("IMG_CHARACTER_BODY").ifEmpty { url.getStringByKey("IMG_CHARACTER_BODY") }
        val finalUrl = ContextTextUtil.format(this, template, listOf(imageKey, SettingUtil.getImageVersion().toString()))

        binding.rootLayout.visibility = View.VISIBLE
        binding.bottomBarLayout.visibility = View.GONE

        // The first lambda handles success and the second handles failure, which shows the divider
        // instead of the image.
        Picasso.get().load(finalUrl).into(binding.backgroundImage, ImageUtil.Companion.LoadResultHandler({
                binding.backgroundImage.visibility = View.VISIBLE
                binding.divider.visibility = View.GONE

                // 1秒後に再読み込み
                binding.logoImage.postDelayed({ loadCharacterInfo() }, 1000L)
            }, {
                binding.backgroundImage.visibility = View.GONE
                binding.divider.visibility = View.VISIBLE
            }))
    }

    fun loadCharacterInfo() {
        val vm = viewModel
        // Throws if no character is set. onCreate assigns it before the first call.
        val character = characterInfo!!
        val characterId = character.contentId

        // 設定がなければ既定値を使う
        val entity = SightDatabaseProvider.getInstance().getDatabase()
            .dutyDao()
            .findByCharacter(characterId)
            ?: HomeStyleSetting.StyleFactory.createDefault(characterId)

        vm.theme.set(entity.textColor)
        vm.style.set(entity.menuButtonColor)

        // A wallpaper key of 0 means the default background. Any other key is looked up in the
        // game entries, and a missing entry yields an empty URL, which later falls back to the
        // body image.
        if (entity.wallpaperNexKey != 0) {
            vm.isDefaultBackground.value = false

            val backgroundId = entity.wallpaperNexKey
            val master = DataQueries.loadGameEntries()
                .firstOrNull { it.key == backgroundId }

            val backgroundUrl = if (master == null) {
                ""
            } else {
                // The image URL is chosen for the screen's density. The !! requires that display
                // metrics are already stored on the application.
                ImageUtil.resolveImageUrl(SightApplication.instance.displayMetrics!!.densityDpi, master.imageUrl)
            }

            vm.backgroundUrl.value = backgroundUrl
        } else {
            vm.isDefaultBackground.value = true
            vm.backgroundUrl.value = ""
        }

        // Both the default background and an empty URL fall back to the body image and skip the
        // file and network loads.
        val isDefaultBackground = viewModel.isDefaultBackground.value == true
        if (isDefaultBackground) {
            loadCharacterBody()
            return
        }

        val url = viewModel.backgroundUrl.value ?: ""
        if (url.isEmpty()) {
            loadCharacterBody()
            return
        }

        // 1. 保存済みファイルから読み込む
        var bitmap: Bitmap?
        try {
            val filename = File(URL(url).path).name
            val stream = openFileInput(filename)
            bitmap = BitmapFactory.decodeStream(stream)
            stream.close()
        } catch (e: Exception) {
            bitmap = null
        }

        // 2. ファイルがない場合は画像ローダーで取得する
        if (bitmap == null) {
            // The first attempt skips the memory cache. If it throws, one retry with the default
            // cache policy runs, and only when both fail does the bitmap stay null.
            bitmap = try {
                val request = Picasso.get().load(url)
                request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                request.get()
            } catch (e: Exception) {
                try {
                    Picasso.get().load(url).get()
                } catch (e2: Exception) {
                    e2.printStackTrace()
                    null
                }
            }
        }

        if (bitmap == null) {
            loadCharacterBody()
            return
        }

        // 結果の適用
        binding.logoImage.setImageBitmap(bitmap)
        binding.rootLayout.visibility = View.GONE
        binding.bottomBarLayout.visibility = View.VISIBLE
    }

    override fun dismissDialog() {
        // All four login flags are reset here, so that the next game login or navigateTo is not
        // blocked by a stale isNavigating.
        loginWaiting = false
        loginKicked = false
        loginPending = false
        isNavigating = false
        // Dismisses whichever dialog the shared field holds at this moment.
        dialog?.dismiss()
    }

    fun showMarketLoginDialog(messageId: String, showLogoutButton: Boolean) {
        val lodestoneConfig = GameDataCache.instance
        val message = GameDataCache.instance.findDialogByName(messageId)
        var buttonContainer: LinearLayout? = null

        val marketDialog = MessageDialog(this, message, null)
        // Stored in the shared field, and confirm runs dismissDialog, so closing it also resets
        // the login flags.
        dialog = marketDialog
        marketDialog.onConfirmListener = View.OnClickListener { dismissDialog() }

        // キャラクター画像の読み込み
        val contentLayout = LayoutInflater.from(this).inflate(R.layout.dialog212, marketDialog.topContainer, /* attachToRoot= */ false) as RelativeLayout
        val characterImg = contentLayout.findViewById<ImageView>(R.id.img_character)

        val imageKey = SightApplication.instance.getMyCharacter().portraitUrl

        val templateUrl = lodestoneConfig.getGameStringByKey("IMG_CHARACTER_FACE")
            .ifEmpty { lodestoneConfig.getStringByKey("IMG_CHARACTER_FACE") }

        val originUrl = ContextTextUtil.format(
            this,
            templateUrl,
            listOf(
                imageKey,
                SettingUtil.getImageVersion().toString()
            )
        )

        val defaultFace: Int? = R.drawable.ic_face_none
        val resId = defaultFace ?: R.drawable.common_null
        try {
            val target = Picasso.get().load(originUrl)
            target.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            target.placeholder(resId)
            target.into(characterImg, ImageUtil.Companion.LoadResultHandler(SuccessCallbackHolder(null), LoadImageWithFallback(originUrl, resId, characterImg, null)))
        } catch (ignored: Exception) {
            if (characterImg != null) {
                HashUtils.setImageResource(characterImg, resId)
            }
        }

        dialog?.addToTopContainer(contentLayout)

        // ログアウトボタンを追加
        if (showLogoutButton) {
            buttonContainer = dialog?.bottomContainer
            // The bottom container supplies layout params only, and addToBottomContainer attaches
            // the view. The button appears only when showLogoutButton is true.
            val logoutView = layoutInflater.inflate(R.layout.dialog201, buttonContainer, false) as RelativeLayout

            logoutView.findViewById<TextView>(R.id.txt_btn).setText(R.string.dialog_market_viewer_button_logout)
            logoutView.setOnClickListener {
                // Clears the stored login and restarts the app at the splash screen in a new task.
                logout()
            }

            dialog?.addToBottomContainer(logoutView)
        }

        dialog?.show()
    }

    override fun showGameLoginKickDialog() {
        // isAssignableFrom is true when gameLoginClass is MarketPurchaseCategorySelectActivity or
        // a superclass of it, and that case gets the market dialog with a logout button.
        if (gameLoginClass.isAssignableFrom(MarketPurchaseCategorySelectActivity::class.java)) {
            showMarketLoginDialog("MarketBuy_LoginKick_Confirm", true)
        } else {
            val lodestoneConfig = GameDataCache.instance
            val message = GameDataCache.instance.findDialogByName("Game_LoginKick_Confirm")
            val kickDialog = MessageDialog(this, message, null)
            dialog = kickDialog

            // キャラクター画像の読み込み
            val contentLayout = LayoutInflater.from(this).inflate(R.layout.dialog212, kickDialog.topContainer, false) as RelativeLayout
            val characterImg = contentLayout.findViewById<ImageView>(R.id.img_character)

            val imageKey = SightApplication.instance.getMyCharacter().portraitUrl

            val urlTemplate = lodestoneConfig.getGameStringByKey("IMG_CHARACTER_FACE").ifEmpty {
                lodestoneConfig.getStringByKey("IMG_CHARACTER_FACE")
            }

            val originUrl = ContextTextUtil.format(this, urlTemplate, listOf(imageKey, SettingUtil.getImageVersion().toString()))

            val defaultFace: Int? = R.drawable.ic_face_none
            val resId = defaultFace ?: R.drawable.common_null
            try {
                val draweeBuilder = Picasso.get().load(originUrl)
                draweeBuilder.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                draweeBuilder.placeholder(resId)
                draweeBuilder.into(characterImg, ImageUtil.Companion.LoadResultHandler(SuccessCallbackHolder(null), LoadImageWithFallback(originUrl, resId, characterImg, null)))
            } catch (ignored: Exception) {
                if (characterImg != null) {
                    HashUtils.setImageResource(characterImg, resId)
                }
            }

            // Confirming retries the launch, which is deferred again while the activity is paused.
            dialog?.onConfirmListener = View.OnClickListener { startGameLoginActivity() }
            dialog?.addToTopContainer(contentLayout)
            dialog?.show()
        }
    }

    override fun onApiError(exception: ApiException, exceptionHandler: ScheduleCallback?) {
        // Outside the market flow every API error gets the generic error dialog. In the market
        // flow only the two error names below show a dialog, and any other name shows nothing.
        if (!gameLoginClass.isAssignableFrom(MarketPurchaseCategorySelectActivity::class.java)) {
            showErrorDialog(exception, exceptionHandler)
        } else {
            val errorCode = exception.error.name

            when (errorCode) {
                "SERVER_ERROR_LOGIN_LOGOUT_CONTENT" -> {
                    showMarketLoginDialog("MarketBuy_Login_Ng_OutContents", false)
                }

                "SERVER_ERROR_LOGIN_PLAYING_CONTENT" -> {
                    showMarketLoginDialog("MarketBuy_Login_Ng_InContents", false)
                }
            }
        }
    }

    fun loadBadgeCount() {
        // Without a presenter nothing is read. Without a database helper the count stays null, and
        // the posted block then does nothing.
        val homePresenter = presenter ?: return
        val context = SightApplication.instance.applicationContext
        val helper = SightDatabaseHelper.getInstance(context, "app.db")

        val badgeCount: NotificationSetting? = if (helper == null) {
            null
        } else {
            // endTransaction runs in finally even if a count query throws.
            // setTransactionSuccessful is reached only after both counts were read.
            val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                // NotificationSetting gets the chat count first and the schedule count second.
                val result = NotificationSetting(badgeCount(database, "chat"), badgeCount(database, "schedule"))
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        }

        // 結果はメインスレッドで反映する
        Handler(homePresenter.context.mainLooper).post {
            badgeCount?.let { homePresenter.homeView.updateNotificationBadge(it) }
        }
    }

    private fun badgeCount(database: SQLiteDatabase, type: String): Int {
        // The type is bound as a query argument. A type with no row counts as 0, and the cursor
        // closes even if reading fails.
        val cursor = database.rawQuery("SELECT count FROM t_notification_badge_count WHERE type = ?", arrayOf(type))
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
        }
    }

    override fun onError(error: Throwable, thrown: ScheduleCallback?) {
        // While the activity is marked as kicked, the error dialog is not shown. The flags are
        // reset in every case.
        if (!loginKicked) {
            dialog?.dismiss()
            showErrorDialog(error, thrown)
        }
        loginWaiting = false
        loginKicked = false
        loginPending = false
        isNavigating = false
    }

    override fun refreshHome() {
        // Clearing isNavigating here is what lets navigation start again after returning from a
        // launched screen.
        isNavigating = false
        dialog?.dismiss()
        setLoadingOverlayVisible(false)

        presenter?.let {
            it.loading = false
            // The loading flag is cleared before the login bonus is requested.
            it.requestLoginBonus()
        }

        presenter?.refreshCharacter()

        loadCharacterInfo()

        // テーマに合わせてワールド表示の色を設定する
        val kThemeName = viewModel.theme.get()
        if (kThemeName != null) {
            // The status bar gets light-appearance icons only for the theme "black".
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = kThemeName == "black"

            // Theme "black" uses ThemeBlackColor for the header and both side texts with a stroke
            // of -1. Any other theme uses ThemeWhiteColor, ThemeWhitePer50Color for the right
            // text, and a ThemeBlackColor stroke. The !! calls throw if a colour lookup returns
            // null.
            val titleTitleColor = if (kThemeName == "black") ContextTextUtil.getColor(this, "ThemeBlackColor") else ContextTextUtil.getColor(this, "ThemeWhiteColor")
            val clockTitleColor = if (kThemeName == "black") ContextTextUtil.getColor(this, "ThemeBlackColor") else ContextTextUtil.getColor(this, "ThemeWhitePer50Color")
            val themeTitleColor: Int? = if (kThemeName == "black") -1 else ContextTextUtil.getColor(this, "ThemeBlackColor")

            val worldName = binding.headerText
            val worldNameColor = titleTitleColor!!
            worldName.setStrokeColorAndWidth(themeTitleColor!!, 10.0f)
            worldName.setTextColor(worldNameColor)

            val worldStatus = binding.leftText
            worldStatus.setStrokeColorAndWidth(themeTitleColor, 10.0f)
            worldStatus.setTextColor(titleTitleColor)

            val worldStatusUpdate = binding.rightText
            val updateColor = clockTitleColor!!
            worldStatusUpdate.setStrokeColorAndWidth(themeTitleColor, 10.0f)
            worldStatusUpdate.setTextColor(updateColor)
        }

        loadCharacterImages()

        val vm = viewModel
        // Both handlers write the refreshed online status or error into the view model.
        AddressBookRepository.refreshOnlineStatus(OnlineCountBadgeHandler(vm), AddressBookErrorHandler(vm))
        viewModel.refresh()
        // The grid shows the pages just read back.
        (binding.pager.adapter as? HomeGridAdapter)?.let { it.items = viewModel.pages; it.notifyDataSetChanged() }

        presenter?.requestBadgeCount()

        // 通知カウント初期化
        presenter?.let { it.homeView.setNewsUpdateBadge(NewsNotificationRepository.getNewsNotifications().size) }
    }

    override fun getCharacterId(): String {
        // Uses the character loaded in onCreate and falls back to the application's current
        // character.
        val cid = characterInfo?.contentId
        if (cid != null) {
            return cid
        }
        val app = applicationContext as SightApplication
        return app.getMyCharacter().contentId
    }

    override fun onBackPressed() {
        // The exit toast is created once and reused on every back press.
        if (toast == null) {
            toast = Toast.makeText(
                this,
                ContextTextUtil.format(this, "android_back_button_guide_exit", null),
                Toast.LENGTH_SHORT
            )
        }

        // Below API 30 the toast's own view tells whether it is still on screen. From API 30 the
        // view of a text toast is not available, so the callback below tracks visibility instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (toast?.view!!.isShown) {
                super.onBackPressed()
            } else {
                toast?.show()
            }
            return
        }

        // 表示状態はコールバックで追跡する
        val callback = object : Toast.Callback() {
            override fun onToastHidden() {
                super.onToastHidden()
                toastShowing = false
            }

            override fun onToastShown() {
                super.onToastShown()
                toastShowing = true
            }
        }
        toast?.addCallback(callback)

        // The first press shows the exit hint, and a second press while it is still visible runs
        // the default back action.
        if (!toastShowing) {
            toast?.show()
        } else {
            super.onBackPressed()
        }
    }

    fun onCharacterIconClicked(view: View) {
        val characterId = SightApplication.instance.getMyCharacterId()
        val currentActivity = SightApplication.instance.activityTracker.currentActivity

        // Works on the currently tracked activity, not necessarily this one, and does nothing
        // unless that activity is a SightBaseActivity.
        val activity = currentActivity as? SightBaseActivity
        if (activity !is FragmentActivity) return

        // With no cached character, the loading overlay is shown, the chat room session is started
        // with a detail action, and the last lambda hides the overlay.
        val existingCharacter = CharacterRepository.loadCharacter(characterId)

        if (existingCharacter == null) {
            activity.setLoadingOverlayVisible(true)
            ChatRoomSession.getInstance().startChatRoom(
                characterId,
                CharacterDetailAction(activity, characterId),
                IgnoreErrorHandler,
                { activity.setLoadingOverlayVisible(false) }
            )
        } else {
            val tag = "CharacterDetailBottomSheetFragment"
            val fragmentManager = activity.supportFragmentManager

            // The tag lookup keeps a second detail sheet from opening on repeated taps.
            if (fragmentManager.findFragmentByTag(tag) == null) {
                val characterDetailBottomSheetFragment =
                    CharacterDetailSheet(characterId)

                characterDetailBottomSheetFragment.show(fragmentManager, tag)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // The window feature is requested before super.onCreate because window features must be
        // requested before any content is set.
        delegate.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        super.onCreate(bundle)

        // 初期化中にActivityが破棄される場合は即座に抜ける
        if (isFinishing) return

        window.setBackgroundDrawable(null)
        // The layout draws behind the system bars. The insets listener below passes insets on to
        // the default handling.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        SightApplication.instance.loadSessionSettings()
        characterInfo = (applicationContext as SightApplication).getMyCharacter()
        val webUrlResolver = GameDataCache.instance
        // Both limits are looked up by name in the game data cache.
        loginRoleOkLimit = webUrlResolver.getIdByName("LOGIN_ROLE_OK_LIMIT")
        updateBadgeMax = webUrlResolver.getIdByName("HOME_UPDATE_BADGE_MAX")
        webUrlResolver.getIdByName("HOME_CHECK_LOGIN_STATUS_MANUAL")

        // Inflated without a parent and handed to setContentViewWithDrawer. The drawer lookups
        // further down depend on this step having run.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_home, null, false)
        setContentViewWithDrawer(binding.root)

        // The home layout binds the same shared state object as the drawer.
        binding.setViewModel(menuState())

        // Results of the screens Home opens (the menu editor's) come back to HomeListener.
        registerResultCallback(HomeListener(this))

        // ViewPager2 の設定
        val pager = binding.pager
        // The pages are refreshed before the adapter is built, so the grid starts with current
        // data. refreshHome replaces the items later.
        viewModel.refresh()
        pager.adapter = HomeGridAdapter(this@HomeActivity, viewModel.pages, this@HomeActivity, viewModel)

        // ActionBar を透過させる
        val currentActionBar = supportActionBar!!
        // The !! requires an action bar, and its custom view gets a transparent background as
        // well.
        currentActionBar.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val actionBarView = currentActionBar.customView
        actionBarView.background = ColorDrawable(Color.TRANSPARENT)

        val icon1 = actionBarView.findViewById<QUANEFENAppIcon>(R.id.btn_previous)
        icon1?.setShadowLayer(10.0f, 0.0f, 2.0f, Color.BLACK)
        icon1.setText(R.string.ICON_app_home_custom)
        val kTextColor = ContextTextUtil.getColor(this, "HomeIconBaseColor")
        icon1.setTextColor(kTextColor.toInt())
        // The customise icon opens the home menu editing.
        icon1.setOnClickListener(HomeActivityClickListener(this, 3))

        val actionView = layoutInflater.inflate(R.layout.action_home, null) as FrameLayout
        headerView = actionView
        // The inflated header view supplies the news icon and count views looked up below.
        setCustomActionView(actionView)
        setupDrawerToggle(this, R.id.drawer_home)

        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            ViewCompat.onApplyWindowInsets(view, insets)
        }

        newsUpdateIcon = headerView?.findViewById(R.id.icon_news_update)
        newsUpdateCount = headerView?.findViewById(R.id.txt_news_update_count)
        newsUpdateIcon?.setOnClickListener { onNewsIconClicked(it) }

        // Drawer 内のメニュー項目設定
        drawerLayout = findViewById(R.id.drawer_home)

        val coinView = drawerLayout.findViewById<LinearLayout>(R.id.view_moogle_coins)
        coinView.setOnClickListener {
            // Goes through navigateTo, so a double tap opens the purchase screen only once.
            this.navigateTo(MarketPurchaseCategorySelectActivity::class.java)
        }

        drawerLayout.findViewById<DrawerMenuItem>(R.id.menu_status).setOnClickListener {
            this.showOnlineStatusDialog()
        }

        drawerLayout.findViewById<DrawerMenuItem>(R.id.menu_settings).setOnClickListener(HomeClickListener(this, 3))

        drawerLayout.findViewById<DrawerMenuItem>(R.id.menu_google_play).setOnClickListener(HomeClickListener2(this, 3))
        drawerLayout.findViewById<DrawerMenuItem>(R.id.menu_character_change).setOnClickListener(HomeActivityClickListener(this, 2))

        // Debug Menu 表示制御
        val kIsDebugView = findViewById<LinearLayout>(R.id.view_develop)
        // The developer tools entry and its section are shown only in debug builds.
        if (BuildConfig.BUILD_TYPE == "debug") {
            drawerLayout.findViewById<DrawerMenuItem>(R.id.dev_tool)
                .setOnClickListener(HomeClickListener(this, 4))
            kIsDebugView.visibility = View.VISIBLE
        } else {
            kIsDebugView.visibility = View.GONE
        }

        // --- ガイド、Q&A、パッチノート、サポート、アプリについてのリンク ---
        val urlConfig = WebLinks.instance

        // Each link template is cached in the WebLinks singleton on first use and then formatted
        // with the language string. The URLs are fixed when onCreate runs, so clicks open them as
        // they were at creation.
        if (urlConfig.guideUrl == null) urlConfig.guideUrl = webUrlResolver.getStringByKey("WEBVIEW_APP_GUIDE_TOP")
        val guideUrl = ContextTextUtil.format(this, urlConfig.guideUrl, listOf(getString(R.string.LANG_lodestone)))
        findViewById<DrawerMenuItem>(R.id.menu_guide)
            .setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(guideUrl))) }

        if (urlConfig.qaUrl == null) urlConfig.qaUrl = webUrlResolver.getStringByKey("WEBVIEW_APP_SUPPORT_QA")
        val qaUrl = ContextTextUtil.format(this, urlConfig.qaUrl, listOf(getString(R.string.LANG_lodestone)))
        findViewById<DrawerMenuItem>(R.id.menu_qa)
            .setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(qaUrl))) }

        if (urlConfig.patchNoteUrl == null) urlConfig.patchNoteUrl = webUrlResolver.getStringByKey("WEBVIEW_APP_PATCHNOTE_ANDROID")
        val patchNoteUrl = ContextTextUtil.format(this, urlConfig.patchNoteUrl, listOf(getString(R.string.LANG_lodestone)))
        findViewById<DrawerMenuItem>(R.id.menu_patch_note)
            .setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(patchNoteUrl))) }

        if (urlConfig.contactUrl == null) urlConfig.contactUrl = webUrlResolver.getStringByKey("WEBVIEW_APP_SUPPORT_CONTACT")
        val supportUrl = ContextTextUtil.format(this, urlConfig.contactUrl, listOf(getString(R.string.LANG_lodestone)))
        findViewById<DrawerMenuItem>(R.id.menu_support)
            .setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(supportUrl))) }

        if (urlConfig.aboutUrl == null) urlConfig.aboutUrl = webUrlResolver.getStringByKey("WEBVIEW_APP_ABOUT_ANDROID_N")
        val aboutUrl = ContextTextUtil.format(this, urlConfig.aboutUrl, listOf(getString(R.string.LANG_lodestone)))
        findViewById<DrawerMenuItem>(R.id.menu_about)
            .setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(aboutUrl))) }

        // Character background and images are loaded once here, and refreshHome reloads them on
        // every resume.
        loadCharacterInfo()
        loadCharacterImages()

        // Network Status の設定
        val networkAlert = findViewById<NetworkStatusAlert>(R.id.alert_network_status)
        networkAlert.listener = NetworkAlertListener(this)

        val appInfo = findViewById<TextView>(R.id.txt_app_version)
        appInfo.text = ContextTextUtil.format(this, "common_app_version_long", listOf(ResourceKeys.appVersion))

        // 購入テーブルの件数を数える
        val dbHelper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
        val purchaseCount: Int? = if (dbHelper == null) {
            null
        } else {
            val database = ProtoUtil.openDatabase(dbHelper, dbHelper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val cursor = database.rawQuery("SELECT count(*) FROM t_purchase", null as Array<String>?)
                val count = try {
                    if (cursor.moveToFirst()) cursor.getInt(0) else 0
                } finally {
                    cursor.close()
                }
                database.setTransactionSuccessful()
                count
            } finally {
                database.endTransaction()
            }
        }

        if (purchaseCount!! > 0) {
            val lodMessage = GameDataCache.instance.findDialogByName("Home_Payment_Process_Failed")
            val paymentDialog = MessageDialog(this, lodMessage, null)
            val helpUrl = urlConfig.paymentHelpUrl(this)
            paymentDialog.onConfirmListener = View.OnClickListener { paymentDialog.dismiss() }
            paymentDialog.onCancelListener = View.OnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl)))
            }
            // Back and outside touches can also close this dialog.
            paymentDialog.dialog.setCancelable(true)
            paymentDialog.show()
        }

        // アプリ内レビューの準備
        val manager = ReviewManagerFactory.create(applicationContext)
        reviewManager = manager
        // The review info is requested early so it is ready when requestReview asks for it. On
        // failure reviewInfo stays null.
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewInfo = task.result
            }
        }

        // The shared dialog field is never null after this line, so the ?. calls on it take effect
        // even before a login dialog exists.
        dialog = MessageDialog(this, null, null)
        // The presenter is created after all views exist, because initHome can call back into
        // them.
        presenter = HomeController(this, this).also { it.initHome() }

        // 最新バージョンがあればメニューにバッジを表示する
        presenter?.checkLatestVersion { latestVersion: String ->
            val currentVersion = SettingUtil.getString("app_version")!!
            // Compares the stored app version with the latest reported one. Only a newer latest
            // version sets the badge and the update guide label; otherwise the label is 0.
            val needsUpdate = isOlderVersion(currentVersion, latestVersion)
            val guideLabel = if (needsUpdate) R.string.h002_guide_app_update else 0
            val item = drawerLayout.findViewById<DrawerMenuItem>(R.id.menu_google_play)
            item.setBadgeIcon(needsUpdate)
            item.setGuideLabel(guideLabel)
        }

        binding.pager.registerOnPageChangeCallback(pageChangeListener)

        // The empty configurer leaves each tab without text, so the tabs only mark the pager
        // pages.
        TabLayoutMediator(binding.tabLayout, binding.pager) { _, _ -> }.attach()

    }

    override fun onDestroy() {
        // Polling stops before the base class is torn down. Afterwards the TaskExecutor singleton
        // is terminated.
        viewModel.stopPolling()
        super.onDestroy()
        TaskExecutor.getInstance().terminate()
    }

    fun onNewsIconClicked(view: View) {
        val tag = "LodestoneNewsDialogBottomSheet"
        // The tag lookup keeps a second news sheet from opening on repeated taps.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            LodestoneNewsFragment().show(supportFragmentManager, tag)
        }
    }

    override fun onPause() {
        // Polling stops before the pause is recorded. From this point startGameLoginActivity
        // defers launches.
        viewModel.stopPolling()
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // Polling restarts, paused is cleared and refreshScreen runs, which also clears
        // isNavigating.
        viewModel.startPolling()
        paused = false
        refreshHome()
    }

    override fun performGameLogin(gameLoginClass: Class<*>) {
        val kApp = (applicationContext as SightApplication)
        // The session settings are reloaded once if no role id is known yet.
        if (kApp.userRoleId == null) {
            kApp.loadSessionSettings()
        }
        val kLoginRole = kApp.userRoleId

        // A role equal to the limit read in onCreate gets the suspend dialog and no login.
        if (kLoginRole != null && kLoginRole == loginRoleOkLimit) {
            MessageDialog(this, GameDataCache.instance.findDialogByName("Home_Menu_Ng_Game_Suspend"), null).show()
            return
        }

        if (isNavigating) return

        // Pending and kicked but not waiting only shows the loading dialog again. The flags and
        // the stored login class stay as they were.
        if (loginPending && loginKicked && !loginWaiting) {
            isNavigating = true
            showLoginLoadingDialog(loginPending)
            return
        }

        // The target class is stored before the request so the kick dialog and error handling can
        // check it. loginPending is false at the call below, so the plain loading message is used.
        this.gameLoginClass = gameLoginClass
        loginWaiting = false
        loginKicked = false
        loginPending = false
        isNavigating = true

        presenter?.requestGameLogin()
        showLoginLoadingDialog(loginPending)
    }

    override fun notifyUnreadCount(z0Count: Int) {
        // May be called from a worker thread, so the badge update runs on the UI thread.
        runOnUiThread { setNewsUpdateBadge(z0Count) }
    }

    override fun setNewsUpdateBadge(count: Int) {
        val countView = newsUpdateCount
        if (countView != null) {
            val maxLimit = updateBadgeMax
            // If updateBadgeMax were 99, a count of 120 would show the over-limit format filled
            // with "99", while a count of 99 shows "99".
            val displayText = if (count <= maxLimit) {
                count.toString()
            } else {
                ContextTextUtil.format(this, "format_badge_over_num", listOf(maxLimit.toString()))
            }

            countView.text = displayText
        }

        // Any count above zero shows the icon and the number, and 0 or a negative count hides
        // both.
        if (count > 0) {
            newsUpdateIcon?.visibility = View.VISIBLE
            newsUpdateCount?.visibility = View.VISIBLE
            return
        }

        this.newsUpdateIcon?.visibility = View.GONE
        this.newsUpdateCount?.visibility = View.GONE
    }

    override fun setOnlineStatusSetting(statusCode: Int) {
        // Only 0 and 1 are handled. Any other code returns before the drawer entry becomes
        // visible.
        if (statusCode != 0 && statusCode != 1) return
        setOnlineStatusVisible(true)

        val messageId = if (statusCode == 1) {
            "Update_OnlineStatus_Setting_On"
        } else {
            "Update_OnlineStatus_Setting_Off"
        }

        val dialogText = GameDataCache.instance.findDialogByName(messageId)
        MessageDialog(this, dialogText, null).show()
    }

    override fun reloadView() = refreshHome()

    override fun refreshCharacterInfo() = loadCharacterInfo()

    override fun showCharacterData() = updateMenuButtonStates()

    override fun updateWorldStatus() = updateMenuButtonStates()

    override fun hideLoading() = setLoadingOverlayVisible(false)

    override fun setRefreshing(refreshing: Boolean) = setLoadingOverlayVisible(refreshing)

    override fun setLoadingOverlay(visible: Boolean) = setLoadingOverlayVisible(visible)

    // 0: loading, any other mode: done
    override fun setMode(mode: Int) = setLoadingOverlayVisible(mode == 0)

    override fun setOnlineStatusVisible(visible: Boolean) {
        drawerLayout.findViewById<DrawerMenuItem>(R.id.menu_status).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun applyNotificationSettings(settings: NotificationSetting) = updateNotificationBadge(settings)

    override fun showSetting(setting: NotificationSetting) = updateNotificationBadge(setting)

    override fun showError(error: Throwable, callback: ScheduleCallback?) = showErrorDialog(error, callback)

    override fun showRetryError(error: Throwable, callback: ScheduleCallback) = showErrorDialog(error, callback)

    override fun showMaintenance(exception: Exception) = showErrorDialog(exception, null)

    override fun showCharacterWorldError() = updateMenuButtonStates()

    override fun showPlayingGameError() = showGameLoginKickDialog()

    override fun showLoginContentError(error: Throwable, callback: ScheduleCallback) = onApiError(error as ApiException, callback)

    // HomeActivityのインナークラス群
    /**
     * 通信エラーを通知するアラートのリスナー
     * @param activity [HomeActivity] activity本体
     */
    class NetworkAlertListener(private val activity: HomeActivity) : NetworkStatusAlert.NetworkAlertListener {

        /**
         * アラートの再試行を選択した場合
         */
        override fun onRetry() {
            // Retrying runs the full home refresh, as on resume.
            activity.refreshHome()
        }

        /**
         * アラートのダイアログを閉じた場合
         */
        override fun onDismiss() {
        }
    }

    /**
     * ViewModel生成用のファクトリを返す
     * @param activity [ComponentActivity] activity本体
     */
    class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            // Returns the activity's own default factory in the no-argument function form a lazy
            // view-model lookup takes.
            return activity.defaultViewModelProviderFactory
        }
    }

    /**
     * ViewModel生成用のストアを返す
     * @param activity [ComponentActivity] activity本体
     */
    class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            // Returns the activity's own view-model store, so view models stay tied to this
            // activity.
            return activity.viewModelStore
        }
    }

    /**
     * ViewModel生成用のエクストラを返す
     * @param activity [ComponentActivity] activity本体
     */
    class ViewModelCreationExtrasProvider(private val activity: ComponentActivity) : () -> CreationExtras {
        override fun invoke(): CreationExtras {
            // Returns the activity's default creation extras.
            return activity.defaultViewModelCreationExtras
        }
    }

    /**
     * ページ切り替えのリスナー
     */
    class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        // 何もしない
        override fun onPageSelected(position: Int) {
        }
    }

    companion object {
        const val HOME_FLAG = 0

        // ドット区切りのバージョンを比較し、latest の方が新しければ true
        @JvmStatic
        fun isOlderVersion(current: String, latest: String): Boolean {
            // Splits on dots and drops trailing empty parts, so "1.2." is read as "1.2". Numeric
            // parts compare as numbers, others as strings: "1.9" against "1.10" gives true, "1.2"
            // against "1.2.1" gives true, and "1.2.1" against "1.2" gives false.
            val currentParts = current.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val latestParts = latest.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            // The loop walks the current version's parts and returns at the first difference. If
            // latest runs out first, the result is false, and equal versions such as "1.2" and
            // "1.2" fall through and give false.
            for (i in currentParts.indices) {
                if (i >= latestParts.size) return false
                val diff = NewFeatureNotifierUseCase.compareVersionPart(latestParts[i], currentParts[i])
                if (diff > 0) return true
                if (diff < 0) return false
            }
            // Reached only when all shared parts are equal. Latest is newer only if it has extra
            // parts.
            return latestParts.size > currentParts.size
        }
    }
}
