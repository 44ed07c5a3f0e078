/*
 * Maps schedule callbacks onto the presenter: reset and dismiss both request the Firebase sign-in
 * action, while refresh calls retry.
 */
package app.market

import app.image.ScheduleCallback

class SignInCallbacks(private val owner: BasePresenter) : ScheduleCallback {
  override fun onReset() {
    owner.performAction(BasePresenter.CharacterAction.SIGNIN_FIREBASE_AUTH)
  }

  override fun onRefresh() {
    owner.retry()
  }

  override fun onDismiss() {
    owner.performAction(BasePresenter.CharacterAction.SIGNIN_FIREBASE_AUTH)
  }
}
