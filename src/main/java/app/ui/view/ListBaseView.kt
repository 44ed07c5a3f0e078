package app.ui.view

import app.image.ScheduleCallback
import app.model4.FileRecord
import app.model.CharacterProfile
import java.util.HashMap

/**
 * View of the start-up screens (SplashBaseActivity and its subclasses) as their presenters drive it:
 * the resource download, the routes onward and the dialogs of SightBaseActivity.
 */
interface ListBaseView : PurchaseView {
    fun sendMessageSizeReport(folder: FileRecord)
    fun goToStartup()
    fun setLoadingVisibility(visibility: Int)
    fun showDownloadTotal(total: Int)
    fun setCheckVersionText(resourceId: Int)
    /**
     * The two values arrive separately; nothing here keeps one within the other.
     */
    fun updateDownloadProgress(progress: Int, total: Int)
    fun saveCharacter(dto: CharacterProfile)
    fun routeNextScreen()
    fun onClose()
    fun goToCharacterSelection()
    fun goToLogin()
    fun showMessageOnUi(message: String?, callback: ScheduleCallback?)
    fun showDataOnUi(message: String?, values: HashMap<*, *>?, callback: ScheduleCallback?)
}
