package ui

import android.view.View
import app.home.CharacterListViewModel
import app.listeners.AddressBookBase

/**
 * Base of a screen built around a character list view model (its members' favourite and block
 * actions come from AddressBookBase): the base activity's progress, title and title-click calls
 * under the names such screens use.
 */
abstract class ViewModelActivity : AddressBookBase() {

    /** The view model holding the screen's characters. */
    abstract fun getScreenViewModel(): CharacterListViewModel

    /** Shows the progress bar and hides the content until showContent(). */
    fun showProgress() {
        showLoading2()
    }

    fun setTitleText(resId: Int) {
        setTitleRes(resId)
    }

    /** The title area acts as the back navigation of these screens. */
    fun setNavigationClickListener(listener: View.OnClickListener) {
        setTitleClickListener(listener)
    }
}
