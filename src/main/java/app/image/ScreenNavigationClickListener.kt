/*
 * Routes a click to one of three screens by the destination code. 0 returns to HomeActivity, 1
 * closes the databases, removes the stored app_token and restarts at the splash screen, and any
 * other value opens news.
 */
package app.image

import android.content.Context
import android.content.Intent
import android.view.View
import app.chat.serial.SightDatabaseHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.NewsActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.SplashActivity

internal class ScreenNavigationClickListener(private val destination: Int, activity: SightBaseActivity) : View.OnClickListener {
    /**
     * The context is the passed activity, so startActivity runs from an activity and the home and
     * news intents need no NEW_TASK flag.
     */
    private val context: Context

    init {
        context = activity
    }

    override fun onClick(v: View) {
        when (destination) {
            0 -> {
                val home = Intent(context, HomeActivity::class.java)
                // CLEAR_TOP removes the activities above an existing HomeActivity in the task, so
                // Back does not return to them.
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(home)
            }
            1 -> {
                // Databases are closed and the token is removed before the restart, so the splash
                // screen starts with no token stored.
                SightDatabaseHelper.closeAll()
                SettingUtil.removeKey("app_token")
                val restart = Intent(context, SplashActivity::class.java)
                restart.action = Intent.ACTION_MAIN
                // NEW_TASK together with CLEAR_TASK empties the task, leaving SplashActivity as
                // its only activity.
                restart.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(restart)
            }
            else -> {
                val news = Intent(context, NewsActivity::class.java)
                context.startActivity(news)
            }
        }
    }
}
