package com.quanefen.sight.view

import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.quanefen.sight.common.ui.app.CrystalAnimation
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache
import app.database.SightAnimationParamLoader
import dbloader.AnimationSpecLoader
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.presenter.RetryHandler
import app.provider.LoginProvider
import app.media.AnimationFactory
import app.media.LinkHelper
import app.chat.stamp.AnimationSpec
import app.chat.stamp.KeyframeSpec
import app.ui.view.StartNavigator
import net.sqlcipher.database.SQLiteDatabase
import com.quanefen.sight.service.SightFirebaseMessagingService
import app.market.StartViewHolder
import app.chat.serial.SightDatabaseHelper
import app.sqlcipher.ProtoUtil
import util001.framework.init.ResourceKeys
import java.util.Calendar

class StartActivity : SightBaseActivity(), StartNavigator {
    @JvmField
    var logoBitmap: Bitmap? = null
    @JvmField
    var logoView: AspectRatioImageView? = null
    @JvmField
    var crystalAnimation: CrystalAnimation? = null
    @JvmField
    var presenter: StartViewHolder? = null

    companion object {
        /**
         * Used as a color, where 0 means fully transparent.
         */
        const val INITIAL_STATE = 0
    }

    /**
     * Runs during construction, so the app language is set before onCreate inflates any strings.
     */
    init {
        SettingUtil.initAppLanguage()
    }

    /**
     * This path and openCharacterSelection finish this activity, while openTermsOfService and
     * openLogin leave it on the back stack to return to.
     */
    override fun openStartup() {
        startActivity(Intent(this, StartupActivity::class.java))
        finish()
        overrideBackTransition(R.anim.fade_in)
    }

    override fun openTermsOfService() {
        startActivity(Intent(this, TermsOfServiceActivity::class.java))
        overrideBackTransition(R.anim.fade_in)
    }

    override fun openCharacterSelection() {
        val intent = Intent(this, CharacterSelectionActivity::class.java)
        intent.putExtra("START_LOGIN_ACTIVITY", true)
        startActivity(intent)
        finish()
        overrideBackTransition(R.anim.fade_in)
    }

    override fun openLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        overrideBackTransition(R.anim.fade_in)
    }

    public override fun onCreate(bundle: Bundle?) {
        skinApplied = true
        super.onCreate(bundle)
        // If the base onCreate already finished the activity, the rest of the setup is skipped.
        if (isFinishing) return
        overrideExitAnimation(R.anim.fade_in)
        overrideEnterAnimation(R.anim.fade_out)
        window.statusBarColor = INITIAL_STATE
        window.navigationBarColor = INITIAL_STATE
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setNavigationEnabled()
        startupCheckPending = false
        setContentView(R.layout.activity_start)
        logoView = findViewById(R.id.img_logo)
        val decodeResource = BitmapFactory.decodeResource(resources, R.drawable.startup_logo_apptitle)
        logoBitmap = decodeResource
        logoView?.setImageBitmap(decodeResource)
        findViewById<QUANEFENTextView>(R.id.txt_logo)?.text = ResourceUtil.ResourceHelper.resolveString(this, "common_app_version", listOf(ResourceKeys.appVersion))
        val guideView = findViewById<QUANEFENTextView>(R.id.txt_guide)
        val applicationContext = SightApplication.instance.applicationContext
        // Each query runs inside its own transaction on the shared database
        val specLoader = AnimationSpecLoader()
        val specHelper = SightDatabaseHelper.getInstance(applicationContext, "sight.sqlite")
        // A missing database helper yields null, and the animation block below is then skipped.
        val specResult: Any? = if (specHelper == null) {
            null
        } else {
            val database: SQLiteDatabase =
                ProtoUtil.openDatabase(specHelper, specHelper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val result = specLoader.execute(database)
                // If execute throws, endTransaction runs without this mark and the transaction is
                // rolled back.
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        }
        val animationSpec = specResult as AnimationSpec?
        if (animationSpec != null) {
            val applicationContext1 = SightApplication.instance.applicationContext
            val paramLoader = SightAnimationParamLoader(animationSpec.animationId)
            val paramHelper = SightDatabaseHelper.getInstance(applicationContext1, "sight.sqlite")
            val paramResult: Any? = if (paramHelper == null) {
                null
            } else {
                val database: SQLiteDatabase =
                    ProtoUtil.openDatabase(paramHelper, paramHelper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val result = paramLoader.execute(database)
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
            }
            @Suppress("UNCHECKED_CAST")
            val list = paramResult as List<KeyframeSpec>?
            if (list != null && list.size > 0) {
                val element = animationSpec.interpolator
                if (element != null) {
                    // Only these four interpolator names start the animation; any other value is
                    // silently ignored.
                    when (element) {
                        "easeOut", "easeIn", "linear", "easeInOut" -> {
                            AnimationFactory.createAnimatorSet(this, guideView, animationSpec, list, null).start()
                        }
                    }
                }
            }
        }
        crystalAnimation = findViewById(R.id.view_animation)
        val decorView: View = window.decorView
        // The copyright line is padded by the bottom bar height so it stays above the navigation
        // bar.
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            findViewById<TextView>(R.id.txt_copyright).updatePadding(bottom = systemBars.bottom)
            insets
        }
        findViewById<LinearLayout>(R.id.btn_start).setOnClickListener {
            val navigator = presenter ?: return@setOnClickListener
            // 0.0 is the default when no terms version was ever saved. In that case the user is
            // sent to the terms of service; otherwise token registration is retried through the
            // presenter.
            val currentVersion = SettingUtil.getPreferences().getFloat("version_terms_of_service", 0.0f)
            if (currentVersion != 0.0f) {
                LoginProvider.getInstance().retryRegisterToken(RetryHandler(navigator))
            } else {
                navigator.view.openTermsOfService()
            }
        }
        SettingUtil.initSoundSetting("sound_effect_login_bonus")
        val str4 = "sound_effect_chat_room_receive"
        SettingUtil.initSoundSetting(str4)
        val vibrator: Vibrator
        // Below Android 12 the vibrator comes straight from the system service; from 12 on it
        // comes from VibratorManager's default vibrator.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            vibrator = getSystemService("vibrator") as Vibrator
        } else {
            val vibratorManager = getSystemService("vibrator_manager") as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        }
        // Whether the device has a vibrator is passed in as the initial vibration setting.
        SettingUtil.initVibratorSetting(vibrator.hasVibrator())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val applicationContext3 = applicationContext
            val notificationManager = applicationContext3.getSystemService("notification") as NotificationManager
            SightFirebaseMessagingService.createChannel()
        }
        val textView = findViewById<TextView>(R.id.txt_copyright)
        val calendar = Calendar.getInstance()
        // Field 1 of Calendar is YEAR, read here from the current time.
        val i = calendar[1]
        // After the fixed timestamp is set, the same field gives that timestamp's year in the
        // device's time zone. So a device clock set to an earlier year still shows the fixed year.
        calendar.timeInMillis = 1738756498693L
        var i2 = calendar[1]
        // Show the later of the current year and the build year
        textView.setText(
            ResourceUtil.ResourceHelper.resolveString(
                this, "common_copyright_arg", listOf(
                    (if (i >= i2) i else i2).toString()
                )
            )
        )
        // Created last, after all views and listeners exist, so the presenter sees a fully built
        // screen.
        presenter = StartViewHolder(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        val aspectRatioImageView = logoView
        val bitmap = logoBitmap
        // The image is detached before recycling so the view never draws a recycled bitmap. The
        // field is then cleared so it is not recycled twice.
        if (aspectRatioImageView != null && bitmap != null) {
            aspectRatioImageView.setImageDrawable(null)
            bitmap.recycle()
            logoBitmap = null
        }
        crystalAnimation?.clearImages()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning false without calling the base handler leaves the back key unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) return false
        return super.onKeyDown(keyCode, event)
    }

    public override fun onPause() {
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        // Animations run only while visible; onStop pauses them and onDestroy clears their images.
        crystalAnimation?.startAnimations()
    }

    public override fun onStop() {
        super.onStop()
        crystalAnimation?.stopAnimations()
    }

    fun openCompanionTopLink(view: View) {
        val linkHelper = LinkHelper.INSTANCE
        val context = applicationContext
        // The link template is fetched from the game data cache once and then reused from
        // LinkHelper.
        if (linkHelper.cachedLink1 == null) {
            linkHelper.cachedLink1 = GameDataCache.instance.getStringByKey("LINK_COMPANION_TOP")
        }
        // The template is filled with the localized LANG_lodestone string before being parsed as a
        // URI.
        val list = listOf(context.getString(R.string.LANG_lodestone))
        startChooserIntent(android.content.Intent("android.intent.action.VIEW", Uri.parse(ResourceUtil.getTextWithArgs(context, linkHelper.cachedLink1, list))))
    }

    fun openSupportLink(view: View) {
        val context = applicationContext
        // The URL is built by LinkHelper from the application context and opened through a
        // chooser.
        val url = LinkHelper.INSTANCE.getSupportUrl(context)
        startChooserIntent(android.content.Intent("android.intent.action.VIEW", Uri.parse(url)))
    }
}
