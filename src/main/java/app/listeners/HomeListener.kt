/*
 * Handles three kinds of callbacks for the home screen. A result from the menu editor sends the
 * pager back to its first page and reloads the grid pages from the stored layout. Window insets
 * set the character frame's top margin and the top and bottom padding of the footer and the
 * network alert, using the application's errorCount and syncCount. A completed review request
 * stores its ReviewInfo on the activity when it succeeds.
 */
package app.listeners

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.adapter.HomeGridAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.SightBaseActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class HomeListener(@JvmField val activity: HomeActivity) : SightBaseActivity.IntentResultCallback, androidx.core.view.OnApplyWindowInsetsListener, OnCompleteListener<Any> {

    override fun onResult(intent: Intent) {
        // An intent without the ACTIVITY_NAME extra returns at once; any name other than
        // EditHomeMenuActivity matches no branch and has no effect.
        when (intent.getStringExtra("ACTIVITY_NAME") ?: return) {
            "EditHomeMenuActivity" -> {
                activity.binding.pager.setCurrentItem(0, true)
                val adapter = activity.binding.pager.adapter

                // A non-grid adapter only gets its button states refreshed, with no item reload.
                if (adapter !is HomeGridAdapter) {
                    activity.updateMenuButtonStates()
                    return
                }

                val menu = adapter.viewModel
                // Pages are read back from the stored layout so edits from the menu editor show up.
                menu.refresh()
                adapter.items = menu.pages
                // A full data-set notification is used because the whole page list is replaced,
                // not single items.
                adapter.notifyDataSetChanged()
                activity.updateMenuButtonStates()

                return
            }
        }
    }

    override fun onApplyWindowInsets(v: View, windowInsets: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
        // The character frame may be absent from the current layout; its margin is then left as it
        // is.
        val character: FrameLayout? = activity.findViewById(R.id.frame_character)
        if (character != null) {
            val params = character.layoutParams as ViewGroup.MarginLayoutParams
            // The top margin takes errorCount, the same value used below as the top padding of the
            // footer and the alert.
            params.topMargin = SightApplication.instance.errorCount
            character.layoutParams = params
        }

        SightApplication.instance.also { app ->
            activity.binding.footerLayout.setPadding(0, app.errorCount, 0, app.syncCount)
            activity.binding.networkStatusAlert.setPadding(0, app.errorCount, 0, app.syncCount)
        }

        // The insets are returned unchanged, so this listener only adjusts margins and padding.
        return windowInsets
    }

    override fun onComplete(task: Task<Any>) {
        // A failed task never sets reviewInfo, whatever the exception type.
        if (!task.isSuccessful) {
            val e = task.exception
            if (e !is ReviewException) {
                return
            }

            e.errorCode
            return
        }

        // Throws ClassCastException if the result is not a ReviewInfo.
        activity.reviewInfo = task.result as com.google.android.play.core.review.ReviewInfo
    }
}
