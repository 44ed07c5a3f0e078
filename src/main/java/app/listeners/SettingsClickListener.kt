/*
 * Dispatches the settings screen's buttons by the action value given at construction. Actions 0
 * and 1 open screens through the activity's result launcher. Actions 2 and 3 show confirmation
 * dialogs whose buttons are wired to other listeners. Action 4 opens the picker, 5 toggles the
 * internal link switch and 6 applies chat refresh value 0. Any other value logs out.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.DeleteAppDataConfirmationActivity
import com.quanefen.sight.view.NewsNotificationSettingActivity
import com.quanefen.sight.view.SettingsActivity
import com.quanefen.sight.view.SplashActivity
import activity.tracker.GameDataCache
import app.chat.serial.SightDatabaseHelper
import app.ui2.MessageDialog
import java.util.concurrent.TimeUnit

/**
 * 设置界面按钮监听器
 */
class SettingsClickListener(private val activity: SettingsActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val gameDataCache = GameDataCache.instance
        when (action) {
            0 -> {
                val intent = Intent(activity, DeleteAppDataConfirmationActivity::class.java)
                activity.activityResultLauncher.launch(intent)
            }
            1 -> {
                val intent = Intent(activity, NewsNotificationSettingActivity::class.java)
                activity.activityResultLauncher.launch(intent)
            }
            // Confirming this dialog runs action 6 of this class, so its result comes from the
            // chatRefresher path below.
            2 -> {
                val message = gameDataCache.findDialogByName("Config_OnlineStatus_Confirm")
                val notice = MessageDialog(activity, message, null)
                notice.onCancelListener = SettingsClickListener3(activity, 3)
                notice.onConfirmListener = SettingsClickListener(activity, 6)
                notice.show()
            }
            3 -> {
                val message = gameDataCache.findDialogByName("Config_DataRefresh_Chat_Confirm")
                val notice = MessageDialog(activity, message, null)
                notice.onCancelListener = SettingsClickListener2(activity, 5)
                notice.show()
            }
            4 -> {
                activity.pickerMode = 0
                activity.showPicker()
            }
            // The state is read before flipping. If the switch was on, the setting is saved as
            // true. If it was off, a refresh starts with the confirmation key. A null switch
            // counts as off.
            5 -> {
                val isChecked = activity.internalLinkSwitch?.isChecked ?: false
                activity.internalLinkSwitch?.isChecked = !isChecked
                if (isChecked) {
                    activity.setSwitchState("internal_link_setting", true)
                } else {
                    activity.startRefresh("Config_UrlPreview_Confirm_Internal")
                }
            }
            6 -> {
                // Without a chatRefresher, the click is ignored.
                val presenter = activity.chatRefresher ?: return
                presenter.applyValue(0)
            }
            else -> {
                //退出登录
                SettingUtil.removeKey("app_token")
                // The stored time is in seconds: for example, 1,700,000,000,500 ms becomes
                // 1,700,000,000.
                SettingUtil.saveLong(
                    TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()),
                    "character_image_updated_time"
                )

                // The databases are closed before the splash screen starts.
                SightDatabaseHelper.closeAll()

                val intent = Intent(activity, SplashActivity::class.java)
                intent.action = Intent.ACTION_MAIN
                // These flags clear the current task, so back navigation cannot return to the
                // logged-in screens.
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
        }
    }
}
