package app.listeners

import android.view.View
import android.widget.CheckBox
import android.content.Intent
import android.os.Handler
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.HomeActivity
import app.ui.adapter.FellowshipAdapter2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import l9.d_2
import util001.framework.init.AppStrings

/**
 * mode picks the host type: 0 is the fellowship refine dialog, 1 is the home review, and any other
 * value is the fellowship adapter. index is passed on unchanged.
 */
class ViewClickHandler2(private val index: Int, private val mode: Int, private val host: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        val mode = this.mode
        val index = this.index
        val host = this.host
        when (mode) {
            0 -> {
                val activity = (host as FellowshipRecruitingActivity)
                val dialog = activity.refineDialog
                // index is a view id inside the refine dialog. performClick runs the checkbox's
                // own listeners, as a user tap would.
                val target = dialog?.findViewById<View>(index)
                (target as CheckBox).performClick()
                return
            }
            1 -> {
                val activity = (host as HomeActivity)
                // Without review info the failure message is shown, but only if a controller
                // exists.
                if (activity.reviewInfo == null) {
                    val controller = activity.homeController
                    if (controller == null) {
                        return
                    }
                    controller.showMessage(index, "Review_Send_Ng")
                    return
                }
                val holder = activity.reviewManager!!
                val manager = activity.reviewInfo!!
                val task: Task<Any?>
                // Opens the review dialog; when b() is set the flow completes at once
                if (!manager.b()) {
                    val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
                    intent.putExtra("confirmation_intent", manager.a())
                    intent.putExtra("window_flags", activity.window.decorView.getWindowSystemUiVisibility())
                    val source = TaskCompletionSource<Any?>()
                    // receiver is built from source and passed to the wrapper activity, and task
                    // is taken from the same source.
                    val receiver = d_2(holder.b as Handler?, source)
                    intent.putExtra(AppStrings.RECEIVER_EXTRA_KEY, receiver)
                    activity.startActivity(intent)
                    task = source.getTask()
                } else {
                    task = Tasks.forResult<Any?>(null)
                }
                // Both branches reach this listener, so either path ends in the success message.
                task.addOnCompleteListener(ReviewCompleteListener(activity, index))
                return
            }
            else -> {
                (host as FellowshipAdapter2).listener.onItemClick(index)
                return
            }
        }
    }
}
