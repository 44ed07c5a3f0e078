/*
 * Click handler for the home screen whose action code picks the response. Code 0 closes the
 * dialog, shows the loading overlay and asks the presenter to sync the world cache. Code 1 opens
 * service usage, and code 2 shows a character-change confirmation dialog. Code 3 launches the
 * home-menu editor through the result launcher with a slide-from-bottom transition. Any other
 * value sends a delete-character request for the current character.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.market.LogoutAction
import app.provider.BaseApiProvider
import app.provider.DeleteCharacterRequest
import app.provider.LoginProvider
import app.provider.VoidCallbackWrapper
import activity.tracker.GameDataCache
import app.ui2.MessageDialog

class HomeActivityClickListener(val activity: HomeActivity, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                HomeActivity.HOME_FLAG
                activity.dialog?.dismiss()
                activity.setLoadingOverlayVisible(true)
                activity.presenter?.syncWorldCache()
            }
            1 -> {
                HomeActivity.HOME_FLAG
                activity.navigateTo(ServiceUsageActivity::class.java)
            }
            2 -> {
                HomeActivity.HOME_FLAG
                val msg = GameDataCache.instance.findDialogByName("Character_Change_Confirm")
                val messageDialog = MessageDialog(activity, msg, HashMap<String, List<String>>())
                // A new instance with action 4 falls into the else branch, so the dialog's cancel
                // callback sends the delete-character request.
                messageDialog.onCancelListener = HomeActivityClickListener(activity, 4)
                messageDialog.show()
            }
            3 -> {
                HomeActivity.HOME_FLAG
                val intent = Intent(activity, EditHomeMenuActivity::class.java)
                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
            else -> {
                HomeActivity.HOME_FLAG
                // Returns without effect when no character is loaded or no presenter exists,
                // before any overlay is shown.
                val character = activity.characterInfo ?: return
                val contentId = character.contentId
                val controller = activity.presenter ?: return
                controller.homeView.setLoadingOverlay(true)
                val provider = LoginProvider.getInstance()
                val request = DeleteCharacterRequest(contentId)
                // The request carries a LogoutAction bound to the presenter, wrapped in
                // VoidCallbackWrapper, as its callback.
                val requestData = BaseApiProvider.ApiRequestData(
                    request::invoke,
                    null,
                    VoidCallbackWrapper(LogoutAction(controller)),
                    null,
                    null,
                    false,
                    true,
                    null,
                )
                provider.launchRequest(requestData)
            }
        }
    }
}
