/*
 * Completes the push token request: a successful task with a token registers that token through
 * LoginProvider, with FcmTokenSaver and ReloadAction as its callbacks.
 */
package app.market

import app.provider.LoginProvider
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class TokenTaskCompleteListener (private val presenter: BasePresenter) :
    OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        // A failed task and a successful task without a token each log an Error_Dialog_Code event
        // with its own code, -2031 or -2032, and then finish the presenter.
        if (!task.isSuccessful) {
            com.quanefen.sight.common.util.AnalyticsLog.logEvent(
                presenter.context,
                "Error_Dialog_Code",
                listOf("-2031")
            )
            presenter.finish()
        } else {
            task.result?.let {
                LoginProvider.instance.registerFcmToken(
                    it,
                    FcmTokenSaver(it),
                    ReloadAction(presenter)
                )
            }
                ?: run {
                    com.quanefen.sight.common.util.AnalyticsLog.logEvent(
                        presenter.context,
                        "Error_Dialog_Code",
                        listOf("-2032")
                    )
                    presenter.finish()
                }
        }
    }
}
