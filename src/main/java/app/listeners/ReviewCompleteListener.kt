/*
 * Shows the "Review_Send_Ok" message through the home activity's presenter once the review task
 * completes, whatever its result, and does nothing if the presenter is null.
 */
package app.listeners

import com.quanefen.sight.view.HomeActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ReviewCompleteListener(private val activity: HomeActivity, private val index: Int) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        val controller = this.activity.presenter
        if (controller == null) {
            return
        }
        controller.showMessage(index, "Review_Send_Ok")
    }
}
