/*
 * Click handler for the settings screen, chosen by kind. Kind 0 confirms the picker, 1 opens sound
 * effect settings through the activity's result launcher, 2 opens the system notification settings
 * for this app, 3 applies value 1 to the chat refresher, and any other kind restarts the app from
 * the splash screen.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.chat.serial.SightDatabaseHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SettingsActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.SplashActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

internal class SettingsClickListener3(private val activity: SettingsActivity, private val kind: Int) : View.OnClickListener {
	override fun onClick(view: View) {
		when (kind) {
			0 -> activity.onPickerConfirmed()
			1 -> {
				val intent = Intent(activity, SoundEffectSettingActivity::class.java)
				activity.activityResultLauncher.launch(intent)
				activity.overrideBackTransition(R.anim.slide_from_right)
			}
			2 -> {
				val intent = Intent()
				intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
				// Sets both the app_package and app_uid extras and the EXTRA_APP_PACKAGE key,
				// since different Android versions read different ones.
				intent.putExtra("app_package", activity.packageName)
				intent.putExtra("app_uid", activity.applicationInfo.uid)
				intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
				activity.activityResultLauncher.launch(intent)
			}
			3 -> activity.chatRefresher?.applyValue(1)
			else -> {
				// Before the restart, the stored resource URL is removed and the database helpers
				// are closed; the flags then clear the task so the splash starts on a fresh back
				// stack.
				SettingUtil.removeKey("resource_url")
				SightDatabaseHelper.closeAll()
				val intent = Intent(activity, SplashActivity::class.java)
				intent.action = Intent.ACTION_MAIN
				intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
				activity.startActivity(intent)
			}
		}
	}
}
