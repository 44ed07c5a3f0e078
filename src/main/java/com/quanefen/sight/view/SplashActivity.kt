/*
 * Splash screen that, on creation, makes sure ScreenStateService is running, refreshes home-screen
 * widgets when any exist, and starts Koin if the process has no container yet. A SplashPresenter
 * is created the first time the window gains focus and is also stored as sessionHolder. Until then
 * routeNextScreen does nothing; afterwards it hands off to the presenter's ensureAppSettings.
 * Every route away from the splash goes through the overridden startActivity, which finishes this
 * activity and plays a fade, so the splash does not stay behind the next screen.
 */
package com.quanefen.sight.view

import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import app.alarm.WidgetProviderRegistry
import app.listeners.PlatformCompat
import app.listeners.SplashBaseActivity
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.widget.ScreenStateService
import com.quanefen.sight.widget.worker.AppWidgetWorker
import com.google.android.gms.common.GoogleApiAvailability
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.SplashView
import app.chat.data.SoundData
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.market.SplashPresenter
import app.model4.FileRecord
import app.home.SeSettingsViewModel
import app.image.ErrorDialogs

class SplashActivity : SplashBaseActivity(), SplashView {

    private val viewModel: SeSettingsViewModel by viewModels()

    /**
     * Runs at construction, before onCreate, so the app language is set before any layout is
     * inflated.
     */
    init {
        SettingUtil.initAppLanguage()
    }

    /**
     * Back presses are swallowed, so the user cannot leave the splash before a route is chosen.
     */
    override fun onBackPressed() {}

    var versionChecker: SplashPresenter? = null

    /**
     * Loaded into Koin by startKoin in onCreate: an empty named scope and a single built from
     * ViewModelFactory.
     */
    private val koinModules = module {
        scope(named("RetainerVenture")) { }
        single(definition = ViewModelFactory)
    }

    /**
     * Returns the Play services status code from GoogleApiAvailability, where
     * ConnectionResult.SUCCESS (0) means available.
     */
    override fun getCount() = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)

    override fun initViews() {
        super.initViews()
        setContentView(R.layout.activity_splash)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Both checks are needed: the presenter is built on the first focus gain only, and later
        // focus changes reuse it.
        if (versionChecker == null && hasFocus) {
            versionChecker = SplashPresenter(this, this).also {
                this.sessionHolder = it
            }
        }
    }

    override fun createDialog(dialogID: Int): Dialog? {
        // 9000 is passed as the request code for the dialog's resolution result.
        return GoogleApiAvailability.getInstance().getErrorDialog(this, dialogID, 9000)
    }

    override fun onClose() {
        startActivity(Intent(this, StartActivity::class.java))
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        // Finishing right after launching keeps the splash off the back stack for every route,
        // including onClose, refresh and goToCharacterSelection.
        finish()
        overrideTransition(R.anim.fade_in, R.anim.hold)
    }

    override fun refresh() {
        val intent = Intent(this, WelcomeActivity::class.java)
        startActivity(intent)
    }

    override fun getItems(): java.util.ArrayList<SoundData> {
        val list = ArrayList<SoundData>()
        for (item in viewModel.seOptions) {
            // Only items whose isNotification is exactly true are kept; null and false are
            // dropped, and the list is empty if none match.
            if (item.isNotification == true) {
                list.add(item)
            }
        }
        return list
    }

    /**
     * A start that cannot go on (no token and no character, or no network): the general error
     * dialog, whose closing goes on to the start screen (onClose), as the splash's other routes do.
     */
    override fun showStartupError() {
        ErrorDialogs.showGeneralError(this).onCancelListener = View.OnClickListener { onClose() }
    }

    /**
     * A stored character and region: on to home through the base routing.
     */
    override fun goToMain() {
        super.routeNextScreen()
    }

    override fun routeNextScreen() {
        // Before the first focus gain there is no presenter, so routing is skipped; goToMain
        // reaches the base routing directly instead.
        if (versionChecker == null) return
        versionChecker!!.ensureAppSettings()
    }

    override fun sendMessageSizeReport(params: FileRecord) {
        // Hides the version-check view before the base class handles the report.
        findViewById<FrameLayout>(R.id.view_check_version).visibility = View.GONE
        super.sendMessageSizeReport(params)
    }

    override fun goToCharacterSelection() {
        val intent = Intent(this, CharacterSelectionActivity::class.java)
        intent.putExtra("START_LOGIN_ACTIVITY", true)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitAnimation(R.anim.fade_in)
        overrideEnterAnimation(R.anim.fade_out)
        val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val services = manager.getRunningServices(Integer.MAX_VALUE)
        val serviceRunning = services.firstOrNull { ScreenStateService::class.java.name == it.service.className }
        if (serviceRunning == null) {
            // Below Android O a plain startService is used; from O on, a background app must start
            // it as a foreground service.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                applicationContext.startService(Intent(applicationContext, ScreenStateService::class.java))
            } else {
                PlatformCompat.startForegroundServiceCompat(applicationContext, Intent(applicationContext, ScreenStateService::class.java))
            }
        }

        val provider = WidgetProviderRegistry()
        // The widget update is queued only when at least one widget is placed.
        if (provider.hasAnyWidget(this)) {
            AppWidgetWorker.Updater.update()
        }

        // Koin is started only once per process
        if (GlobalContext.getOrNull() != null) return

        startKoin {
            // The application context is used so the container does not hold on to this
            // short-lived activity.
            androidContext(this@SplashActivity.applicationContext)
            modules(koinModules)
        }
    }
}
