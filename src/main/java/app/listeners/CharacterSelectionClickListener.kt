package app.listeners

import android.view.View
import com.quanefen.sight.view.CharacterSelectionActivity

/**
 * Click listener for the character selection screen.
 * @param action 0: open the data center dropdown, otherwise: log in
 */
class CharacterSelectionClickListener (val activity : CharacterSelectionActivity,
                                       val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Throws NullPointerException if the spinner is not set up yet.
                activity.dcSpinner!!.performClick()
            } else -> {
                // Throws NullPointerException if the presenter is not set up yet.
                activity.presenter!!.loginToLocation(activity.dataCenter)
            }
        }
    }
}
