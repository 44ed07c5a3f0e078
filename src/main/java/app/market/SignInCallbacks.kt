package app.market

import app.image.ScheduleCallback

/**
 * Reset and dismiss both open the sign-in screen; only refresh retries.
 */
class SignInCallbacks(private val owner: ExceptionRouter) : ScheduleCallback {
  override fun onReset() {
    owner.openScreen(ExceptionRouter.Screen.SIGNIN_FIREBASE_AUTH)
  }

  override fun onRefresh() {
    owner.retry()
  }

  override fun onDismiss() {
    owner.openScreen(ExceptionRouter.Screen.SIGNIN_FIREBASE_AUTH)
  }
}
