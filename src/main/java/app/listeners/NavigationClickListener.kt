/*
 * Click handler that either relaunches the splash screen (action 0) or opens the first spinner
 * (any other action).
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.SplashActivity

internal class NavigationClickListener(private val owner: WidgetConfigureActivity<*>, private val action: Int) : View.OnClickListener {
    public override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val intent = Intent(owner, SplashActivity::class.java)
                intent.setAction(Intent.ACTION_MAIN)
                // With NEW_TASK, CLEAR_TASK empties the existing task so the splash screen starts
                // alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                owner.startActivity(intent)
            }

            else -> {
                // Throws if binding is still null.
                owner.binding!!.firstSpinner.performClick()
            }
        }
    }
}
