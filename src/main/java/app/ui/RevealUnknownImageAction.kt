/*
 * When run, shows the header's unknown-character view and fades its alpha to 1 over 200 ms, and
 * does nothing without a header.
 */
package app.ui

import android.view.View

class RevealUnknownImageAction(private val holder: CharacterActions) : () -> Unit {
    override fun invoke() {
        holder.header?.let {
            it.unknownCharacterView.visibility = View.VISIBLE
            it.unknownCharacterView.animate().alpha(1f).setDuration(200).start()
        }
    }
}
