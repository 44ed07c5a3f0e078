/*
 * Shows a login bonus popup when the window gains focus after having lost it. onCreate builds a
 * sound-and-vibration player from the platform vibrator and audio services and preloads every
 * sound option that has a resource id. onWindowFocusChanged reads a pending flag and a JSON
 * parameter from settings, clears the flag, and passes the decoded parameter to onShowDetail.
 * onShowDetail wraps a Compose view in a popup and adds it to the window manager.
 */
package app.listeners

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import json.JsonConverter
import app.dialog.loginbonus.AnimationLoginBonusView
import app.dialog.loginbonus.KupoNutsParam
import app.dialog.loginbonus.PopupLayoutView
import app.home.SeSettingsViewModel
import app.media.PlaybackQueue
import app.media.SoundVibrationPlayer
import app.ui.view.LoginBonusCallback
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SightBaseActivity

open class LoginBonusActivity : SightBaseActivity(), LoginBonusCallback {
	var soundPlayer : SoundVibrationPlayer? = null
	var playbackQueue: PlaybackQueue? = null
	/**
	 * Focus state from the previous callback, so only a change from unfocused to focused triggers
	 * the bonus check.
	 */
	private var hadWindowFocus = false

	val seViewModel by viewModels<SeSettingsViewModel>()

	@Suppress("DEPRECATION")
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Android 12 and later get the vibrator through VibratorManager; older versions use
		// VIBRATOR_SERVICE, hence the deprecation suppression.
		val vibrator = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
		} else {
			(getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
		}
		val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
		soundPlayer = SoundVibrationPlayer(this, vibrator, audioManager)

		for (option in seViewModel.seOptions) {
			// Options without a resource id are skipped.
			option.resource ?: continue
			soundPlayer?.loadSound(option.resource)
			soundPlayer?.soundPool ?: continue
			soundPlayer!!.soundPool!!.load(this, option.resource, 1)
		}
	}

	override fun onWindowFocusChanged(hasFocus: Boolean) {
		super.onWindowFocusChanged(hasFocus)

		if (isFinishing) return

		if (hasFocus && !hadWindowFocus) {

			if (SettingUtil.getBoolean2("required_show_login_bonus", false)) {

				val json = SettingUtil.getString2("required_show_login_bonus_param")
				var tmp: KupoNutsParam? = null

				if (json!!.isNotEmpty()) {
					try {
						// A parse failure is ignored, leaving tmp null so the flag stays set.
						tmp = JsonConverter().fromJson<KupoNutsParam>(KupoNutsParam::class.java, json)
					} catch (ignored: Exception) {
					}
				}
				if (tmp != null) {
					// The flag is cleared before showing, so one saved request shows one popup.
					SettingUtil.saveBoolean("required_show_login_bonus", false)
					onShowDetail(tmp)
				}
			}
		}

		hadWindowFocus = hasFocus
	}

	override fun onShowDetail(data: KupoNutsParam?) {
		// A null parameter shows nothing.
		data ?: return

		ComposeView(this).also { composeView ->

			(window.decorView as ViewGroup).addView(composeView)

			val popup = PopupLayoutView(composeView)

			popup.attachContent {
				AnimationLoginBonusView(callback = EnsureCollectorAction(this), param = data, closer = ViewDisposeAction(popup))
			}

			// Take down a popup that is already showing before adding it again
			val windowManager = popup.windowManager
			if (popup.isDismissed) {
				popup.disposeComposition()
				windowManager.removeViewImmediate(popup)
				popup.isDismissed = false
			}

			val context = popup.context
			// The popup is added only if its context is an Activity that is not both finishing and
			// destroyed.
			if (context !is Activity) return
			if (context.isFinishing && context.isDestroyed) return

			val params = popup.windowParams
			// A window manager exception is ignored, leaving isDismissed false.
			try {
				windowManager.addView(popup, params)
				// The popup is added first, then made non-focusable and laid out again.
				params.flags = params.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				windowManager.updateViewLayout(popup, params)
				popup.isDismissed = true
			} catch (ignored: Exception) {
			}
		}
	}
}
