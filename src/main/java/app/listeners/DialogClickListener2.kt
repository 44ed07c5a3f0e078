/*
 * Shows the character detail menu on every click, whatever action value the listener was built
 * with.
 */
package app.listeners

import android.view.View
import app.ui2.CharacterDetailMenu

class DialogClickListener2(private val dialog: CharacterDetailMenu, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View) = when (action) {
        0 -> dialog.show()
        else -> dialog.show()
    }
}
