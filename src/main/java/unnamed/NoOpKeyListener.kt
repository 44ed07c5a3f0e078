package unnamed

import android.view.KeyEvent
import android.view.View

/** Key listener that leaves every key to the view: it handles nothing. */
class NoOpKeyListener : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean = false
}
