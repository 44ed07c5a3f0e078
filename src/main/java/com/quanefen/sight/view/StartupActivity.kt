/*
 * Shows a startup splash screen, choosing between a themed layout built from image files under the
 * app's files directory and a plain splash layout, then hands control to StartupPresenter.
 * onCreate reads saved settings, builds the background and logo paths, decodes both images and
 * recolors nearby views when the themed layout applies. After either layout it calls initViews,
 * creates the presenter, stores it in sessionHolder, shows the version-check container and
 * requests the resource URL. sendMessageSizeReport hides that container before deferring to the
 * base class, and onDestroy clears both decoded images.
 */
package com.quanefen.sight.view

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.listeners.SplashBaseActivity
import app.market.BasePresenter
import app.market.StartupPresenter
import app.model4.FileRecord
import app.ui.view.SplashView2

import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.TextUtil

import com.square_enix.android_googleplay.ffxivcomapp_n.R

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

class StartupActivity : SplashBaseActivity(), SplashView2 {

    var presenter: StartupPresenter? = null
    var splashImage: AspectRatioImageView? = null
    var logoImage: AspectRatioImageView? = null

    override fun onBackPressed() {
        // Intentionally empty — disables back navigation on the startup screen.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is already finishing after the base onCreate, no layout, presenter or
        // request is set up.
        if (isFinishing) {
            return
        }

        overrideExitAnimation(R.anim.fade_in)
        overrideEnterAnimation(R.anim.fade_out)

        // Read persisted startup settings.
        val parentPath = SettingUtil.getString2("startup_screen_directory")
        val msqProgress = SettingUtil.getInt2(0, "msq_progress")
        // A stored progress of 0, which is also the default passed here, counts as not started and
        // forces the plain splash layout below.
        val mainScenarioStarted = msqProgress != 0

        var startupScreen = SettingUtil.getStartupScreen()

        // A startup screen setting of 1 follows the stored MSQ progress value.
        if (startupScreen == 1) {
            // The progress value then picks the artwork version; for example, progress 4 gives
            // version 4, while progress 0 falls through to version 2 on the next check.
            startupScreen = msqProgress
        }

        // Build the background and logo asset paths.
        val baseDir = filesDir
        // A null or 0 screen setting falls back to version 2, so both file names end in "_v2".
        val patchVersion = if (startupScreen != null && startupScreen != 0) startupScreen else 2

        val bgPlaceholders = HashMap<String, String>().apply {
            put("parent_path", parentPath)
            put("game_version", patchVersion.toString())
        }
        val bgPath = TextUtil.replacePlaceholders(
            "{parent_path}/launch_background_v{game_version}.jpg",
            bgPlaceholders
        )
        // The substituted path is resolved relative to filesDir, so the file only counts if it
        // sits inside the app's private storage.
        val bgFile = File(baseDir, bgPath)

        val logoPlaceholders = HashMap<String, String>().apply {
            put("parent_path", parentPath)
            put("game_version", patchVersion.toString())
        }
        val logoPath = TextUtil.replacePlaceholders(
            "{parent_path}/launch_logo_v{game_version}.png",
            logoPlaceholders
        )
        val logoFile = File(baseDir, logoPath)

        // The themed layout needs all three conditions, so one missing file alone is enough to
        // show the plain splash.
        val hasAssets = bgFile.exists() && logoFile.exists() && mainScenarioStarted

        if (hasAssets) {
            // Show the startup layout with the downloaded background art and logo.
            setContentView(R.layout.activity_startup)

            splashImage = findViewById(R.id.img_splash)
            // use closes the stream once decoding ends, even if decodeStream throws.
            val bgBitmap = BufferedInputStream(FileInputStream(bgFile)).use {
                BitmapFactory.decodeStream(it)
            }
            splashImage?.setImageBitmap(bgBitmap)

            logoImage = findViewById(R.id.img_logo)
            val logoBitmap = BufferedInputStream(FileInputStream(logoFile)).use {
                BitmapFactory.decodeStream(it)
            }
            logoImage?.setImageBitmap(logoBitmap)

            // Apply the themed color overrides to drawables and text views.
            val splashView: ConstraintLayout? = findViewById(R.id.view_splash)
            val logoSqex: ImageView? = findViewById(R.id.img_logo_sqex)
            val splashCover: ImageView? = findViewById(R.id.img_splash_cover)
            val checkVersion: TextView? = findViewById(R.id.txt_check_version)

            // Alternate logo-sqex artwork depending on the startup-screen flavour.
            val useAlternateShadow = startupScreen == 3 || startupScreen == 5 || startupScreen == 7
            if (useAlternateShadow) {
                logoSqex?.setImageResource(R.drawable.launch_logo_sqexblack)
            } else {
                logoSqex?.setImageResource(R.drawable.launch_logo_sqexwhite)
            }

            splashCover?.setImageResource(R.drawable.bg_launch_cover_black)
            splashView?.setBackgroundColor(
                ResourceUtil.getColor(this, "LaunchBackgroundBgBlackColor")
            )
            checkVersion?.setTextColor(
                ResourceUtil.getColor(this, "LaunchLoadingTxtWhiteColor")
            )
        } else {
            // Fall back to the simple splash layout.
            setContentView(R.layout.activity_splash)
        }

        initViews()
        presenter = StartupPresenter(this, this)
        // presenter was assigned on the line above, so the !! here cannot throw.
        sessionHolder = presenter!!

        // Show the version-check indicator and start the presenter.
        val checkVersionContainer: FrameLayout? = findViewById(R.id.view_check_version)
        // The indicator is made visible before the request starts so it shows while the presenter
        // works; sendMessageSizeReport hides it again.
        checkVersionContainer?.visibility = View.VISIBLE
        presenter?.performAction(BasePresenter.CharacterAction.GET_RESOURCE_URL)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both fields stay null in the plain layout, so these calls do nothing there; in the
        // themed layout they drop the views' references to the decoded bitmaps.
        splashImage?.setImageDrawable(null)
        logoImage?.setImageDrawable(null)
    }

    override fun sendMessageSizeReport(record: FileRecord) {
        // The container is looked up again here because no field keeps it; if the current layout
        // lacks it, the hide step is skipped.
        val container: FrameLayout? = findViewById(R.id.view_check_version)
        container?.visibility = View.GONE

        super.sendMessageSizeReport(record)
    }
}
