/*
 * Sends the birth year and month, fixed when the listener is built, to the activity's presenter on
 * each click, and does nothing while the presenter is null.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.AgeVerificationActivity

/**
 * 年龄认证界面按钮监听器
 */
class AgeVerificationClickListener(private val activity: AgeVerificationActivity, private val year: Int, private val month: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.presenter?.submitBirthDate(year, month)
    }
}
