package app.ui.view

import android.app.Dialog
import app.chat.data.SoundData

interface SplashView : ListBaseView {
    fun getItems(): ArrayList<SoundData>
    fun getCount(): Int
    fun refresh()
    /**
     * The dialog for a Play services status, or null when there is none to show.
     */
    fun createDialog(dialogID: Int): Dialog?
    fun showStartupError()
    fun goToMain()
}
