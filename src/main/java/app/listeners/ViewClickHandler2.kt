/*
 * One click listener shared by three screens, where mode picks the behaviour and index carries a
 * view id or a value passed on. Mode 0 clicks a checkbox in the fellowship refine dialog, and 1
 * starts the in-app review flow on the home screen. Any other value forwards index to the
 * recruiting adapter's item listener.
 */
package app.listeners

import android.view.View
import android.widget.CheckBox
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.HomeActivity
import app.ui.adapter.FellowshipRecruitingAdapter
import com.google.android.gms.tasks.Task

class ViewClickHandler2(private val index: Int, private val mode: Int, private val host: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        val mode = this.mode
        val index = this.index
        val host = this.host
        when (mode) {
            0 -> {
                // performClick toggles the checkbox and runs its own listeners, just as a direct
                // tap would.
                val activity = (host as FellowshipRecruitingActivity)
                val dialog = activity.refineDialog
                val target = dialog?.findViewById<View>(index)
                (target as CheckBox).performClick()
                return
            }
            1 -> {
                val activity = (host as HomeActivity)
                // Without review info the flow cannot start, so the failure message is shown
                // instead.
                if (activity.reviewInfo == null) {
                    val controller = activity.presenter
                    if (controller == null) {
                        return
                    }
                    controller.showMessage(index, "Review_Send_Ng")
                    return
                }
                // Opens the review dialog of the review library.
                @Suppress("UNCHECKED_CAST")
                val task = activity.reviewManager!!.launchReviewFlow(activity, activity.reviewInfo!!) as Task<Any?>
                // The flow's end, whatever its outcome, ends in the success message.
                task.addOnCompleteListener(ReviewCompleteListener(activity, index))
                return
            }
            else -> {
                (host as FellowshipRecruitingAdapter).listener.onItemClick(index)
                return
            }
        }
    }
}
