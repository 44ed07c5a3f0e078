/*
 * Routes a click by destination code. 0 closes all databases and restarts at the splash screen in
 * a cleared task, and any other value opens news. Unlike ScreenNavigationClickListener, it leaves
 * the stored token in place.
 */
package app.image

import android.content.Context
import android.content.Intent
import android.view.View
import app.chat.serial.SightDatabaseHelper
import com.quanefen.sight.view.NewsActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.SplashActivity

internal class SplashNavigationClickListener(private val destination: Int, activity: SightBaseActivity) : View.OnClickListener {
    private val context: Context

    init {
        context = activity
    }

    override fun onClick(v: View) {
        when (destination) {
            0 -> {
                // Databases are closed before the restart because CLEAR_TASK finishes every
                // activity that might still hold them.
                SightDatabaseHelper.closeAll()
                val restart = Intent(context, SplashActivity::class.java)
                restart.action = Intent.ACTION_MAIN
                // CLEAR_TASK takes effect only together with NEW_TASK; the pair makes
                // SplashActivity the root of an empty task.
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
