/*
 * Base activity for splash-style screens that implements ListBaseView. onCreate binds the
 * download, update and loading views through initViews, unless the activity is already finishing.
 * Progress callbacks are posted to the UI thread. routeNextScreen picks where to go next:
 * StartActivity through onClose when no token is stored, HomeActivity after an address book load
 * when a character is saved, and character selection otherwise. Every navigation uses
 * finishAffinity and a fade transition. Before opening home, the companion may log the accumulated
 * chat message count.
 */
package app.listeners

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import app.alarm.updateAllAppWidgets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.alarm.WidgetProviderRegistry
import app.chat.stamp.DialogMessage
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.home.AddressBookViewModel2
import app.market.BasePresenter
import app.home.PlainFilterState
import app.menu.AccountBlacklistState
import app.model.CharacterProfile
import app.model4.FileRecord
import app.support2.AppUtils
import app.ui.view.ListBaseView
import app.ui2.MessageDialog
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.CharacterSelectionActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.LoginActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.StartActivity
import com.quanefen.sight.view.StartupActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ClickActionListener
import util001.framework.init.ResourceKeys
import java.text.DecimalFormat
import java.util.Calendar
import java.util.HashMap
import java.util.WeakHashMap

open class SplashBaseActivity : SightBaseActivity(), ListBaseView {
    /**
     * These views are null until initViews binds them, and stay null if the layout lacks the id,
     * so every use is null-safe.
     */
    var downloadView: RelativeLayout? = null
    var downloadProgressBar: ProgressBar? = null
    var progressText: TextView? = null
    var totalText: TextView? = null
    var updateView: RelativeLayout? = null
    var updateProgressBar: ProgressBar? = null
    /**
     * The loading icon is made visible in initViews and is toggled again together with
     * downloadView in setLoadingVisibility.
     */
    var loadingIcon: LoadingIcon? = null
    /**
     * The presenter of the screen, set by the subclass when it creates it.
     */
    lateinit var sessionHolder: BasePresenter

    /**
     * The PlainFilterState is created lazily from this activity's store, factory and extras on
     * first access of value, which happens in routeNextScreen.
     */
    val viewModelLazy =
        ViewModelLazy(PlainFilterState::class, { viewModelStore },
            { defaultViewModelProviderFactory },
            { defaultViewModelCreationExtras })

    companion object {
        // Passed as the second argument of ProgressUpdater when only the total is shown.
        const val INITIAL_STATE = 0

        // The timestamp is initialised to now when it is missing or not positive, so the counting
        // period starts at the first call. The count is logged and reset only when the rounded
        // current time is after the rounded stored time. If the count is 0 nothing happens, and
        // the stamp is left unchanged.
        fun maybeSendChatSummary(activity: SplashBaseActivity) {
            var lastTime: Long = SettingUtil.getLong2("lase_send_chat_message_count_at")

            if (lastTime <= 0) {
                lastTime = System.currentTimeMillis()
                SettingUtil.saveLong(lastTime, "lase_send_chat_message_count_at")
            }

            val count = SettingUtil.getInt2(0, "chat_message_count")

            if (count > 0) {
                val previous: Calendar = Calendar.getInstance()
                previous.timeInMillis = lastTime

                val day1: Calendar? = previous.clone() as Calendar?
                AppUtils.roundCalendar(day1, 1)

                val now: Calendar = Calendar.getInstance()
                now.timeInMillis = System.currentTimeMillis()

                val day2: Calendar? = now.clone() as Calendar?
                AppUtils.roundCalendar(day2, 1)

                // Both Calendars go through AppUtils.roundCalendar with 1 before comparing. The
                // safe call makes a null day2 count as not after, which skips logging.
                if (day2?.after(day1) == true) {
                    com.quanefen.sight.common.util.AnalyticsLog.logEvent(
                        SightApplication.instance.baseContext,
                        ResourceKeys.CHAT_MESSAGE_COUNT_LOG_KEY,
                        listOf(count.toString())
                    )

                    // Both branches move the stamp to now and zero the count. A count of 5 or more
                    // is also copied to the review flag key first, so a count of 7 stores 7 there
                    // and then resets to 0.
                    if (count < 5) {
                        SettingUtil.saveLong(
                            now.timeInMillis,
                            "lase_send_chat_message_count_at"
                        )
                        SettingUtil.saveInt(0, "chat_message_count")
                    } else {
                        SettingUtil.saveInt(
                            count,
                            "review_request_flag_chat_message_count"
                        )
                        SettingUtil.saveLong(
                            now.timeInMillis,
                            "lase_send_chat_message_count_at"
                        )
                        SettingUtil.saveInt(0, "chat_message_count")
                    }
                }
            }
        }
    }

    /**
     * The dialog text is fetched from GameDataCache by id and filled with a "MessageSub" list
     * holding the folder path and its formatted size.
     */
    public override fun sendMessageSizeReport(
        folder: FileRecord
    ) {
        val message: DialogMessage? =
            GameDataCache.instance.findDialogByName(ResourceKeys.FILE_SIZE_MESSAGE_ID)
        val messageArgs: MutableMap<String, List<String>> = HashMap()

        val subject: Array<String?> = arrayOfNulls(2)
        subject[0] = folder.path.toString()
        // size in bytes shown in megabytes
        subject[1] = DecimalFormat(ResourceKeys.SIZE_FORMAT_PATTERN).format(
            folder.index / 1024.0 / 1024.0
        )

        // Both slots are assigned above, so filterNotNull keeps two items and converts the array
        // to a List<String>.
        val messageSub: List<String> = subject.filterNotNull()
        messageArgs["MessageSub"] = messageSub

        val dialog: MessageDialog = MessageDialog(this, message, messageArgs)
        dialog.onConfirmListener = ClickActionListener(7, this, folder)

        dialog.show()
    }

    /**
     * finishAffinity finishes this activity and those below it in the task with the same affinity,
     * so back does not return to the splash screen.
     */
    override fun onClose() {
        val intent = Intent(this, StartActivity::class.java)
        startActivity(intent)
        this.finishAffinity()
        this.overrideBackTransition(R.anim.fade_in)
    }

    /**
     * downloadView and loadingIcon always share the same visibility here; calls made before
     * initViews change nothing.
     */
    final override fun setLoadingVisibility(visibility: Int) {
        downloadView?.visibility = visibility
        loadingIcon?.visibility = visibility
    }

    final override fun goToStartup() {
        val intent = Intent(this, StartupActivity::class.java)
        startActivity(intent)
        this.finishAffinity()
        this.overrideBackTransition(R.anim.fade_in)
    }

    /**
     * runOnUiThread lets progress arrive from any thread while the progress views are updated on
     * the main thread.
     */
    final override fun updateDownloadProgress(progress: Int, total: Int) {
        this.runOnUiThread(
            DownloadProgressUpdater(
                this,
                total,
                progress
            )
        )
    }

    final override fun showDownloadTotal(total: Int) {
        this.runOnUiThread(ProgressUpdater(total, INITIAL_STATE, this))
    }

    /**
     * The profile is saved twice: as JSON under "app_character" and through saveLoginCharacter.
     */
    override fun saveCharacter(dto: CharacterProfile) {
        SettingUtil.saveJson(dto, "app_character")
        SettingUtil.saveLoginCharacter(dto)
    }

    override fun goToCharacterSelection() {
        val intent = Intent(this, CharacterSelectionActivity::class.java)
        // The extra tells CharacterSelectionActivity the screen was reached from the login route.
        intent.putExtra("START_LOGIN_ACTIVITY", true)

        startActivity(intent)
        this.finishAffinity()
        this.overrideBackTransition(R.anim.fade_in)
    }

    final override fun goToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        this.finishAffinity()
        this.overrideBackTransition(R.anim.fade_in)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If super.onCreate left the activity finishing, no window setup or view binding happens,
        // so the view fields stay null.
        if (!isFinishing) {
            this.overrideExitAnimation(R.anim.fade_in)
            this.overrideEnterAnimation(R.anim.fade_out)

            // A transparent status bar plus setDecorFitsSystemWindows(false) draws content edge to
            // edge, which is why initViews pads for the system bar insets.
            this.window.statusBarColor = Color.TRANSPARENT
            WindowCompat.setDecorFitsSystemWindows(this.window, false)
            this.setNavigationEnabled()
            this.showErrors = false
            this.startupCheckPending = false

            this.initViews()
        }
    }

    /**
     * Back returns false without calling super, so the default back handling through onKeyDown
     * never runs here; every other key goes to super.
     */
    final override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun routeNextScreen() {
        // A null or empty decrypted token means no session, which sends the user to StartActivity.
        val token: String? = SettingUtil.decryptString("app_token")
        val shouldLogin: Boolean = token.isNullOrEmpty()

        if (shouldLogin) {
            onClose()
        } else {
            val character: CharacterProfile? = SettingUtil.getAppCharacter()
            if (character != null) {
                val widgetManager: WidgetProviderRegistry = WidgetProviderRegistry()
                // The widget refresh runs on an IO coroutine that is not tied to this activity's
                // lifecycle, so navigation does not wait for it.
                CoroutineScope(Dispatchers.IO).launch {
                    updateAllAppWidgets(this@SplashBaseActivity, widgetManager)
                }

                // The AccountBlacklistState singleton is cleared before loading so no earlier
                // session state carries over.
                AccountBlacklistState.instance = null
                this.setCheckVersionText(R.string.process_text_update_social)

                // Both callbacks given to loadAddressBook run the same steps, so HomeActivity
                // opens whichever one is invoked.
                viewModelLazy.value.loadAddressBook(false, {
                    maybeSendChatSummary(this)
                    val intent = Intent(this, HomeActivity::class.java)
                    startActivity(intent)
                    this.finishAffinity()
                    this.overrideBackTransition(R.anim.fade_in)
                }, {
                    maybeSendChatSummary(this)
                    val intent2 = Intent(this, HomeActivity::class.java)
                    startActivity(intent2)
                    this.finishAffinity()
                    this.overrideBackTransition(R.anim.fade_in)
                })
            } else {
                goToCharacterSelection()
            }
        }
    }

    /**
     * The nullable cast and safe call leave layouts without txt_check_version untouched.
     */
    final override fun setCheckVersionText(resourceId: Int) {
        val textView: TextView? =
            findViewById<View>(R.id.txt_check_version) as TextView?

        textView?.setText(resourceId)
    }

    /**
     * Called from onCreate after super.onCreate, so the layout must already be set for these
     * lookups to find anything.
     */
    open fun initViews() {
        this.downloadView = findViewById<RelativeLayout>(R.id.view_download)
        this.downloadProgressBar =
            findViewById<ProgressBar>(R.id.progress_bar_download)
        this.progressText =
            findViewById<TextView>(R.id.txt_progress)
        this.totalText =
            findViewById<TextView>(R.id.txt_total)

        this.updateView =
            findViewById<RelativeLayout>(R.id.view_update)
        this.updateProgressBar =
            findViewById<ProgressBar>(R.id.progress_bar_update)

        // The icon is stored and its animation set in one chain; the visibility is then forced to
        // VISIBLE on the next line, whatever the false argument did.
        findViewById<LoadingIcon>(R.id.icon_loading).also {
            this.loadingIcon = it
        }?.setAnimationAndVisibility(R.drawable.loading_icon, false)

        loadingIcon?.visibility = View.VISIBLE

        val container: View? =
            this.window.decorView

        // The version check and download area is padded by the bottom bar height so it stays above
        // the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(container!!) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            findViewById<View>(R.id.view_check_version)?.updatePadding(bottom = systemBars.bottom)
            // The insets are returned unconsumed so other listeners and views still receive them.
            insets
        }
    }
}
