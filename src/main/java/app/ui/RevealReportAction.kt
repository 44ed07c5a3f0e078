/*
 * Deferred action that, when run, shows the header's character icon and image and attaches a
 * ClickHandler built with code 6 and the given name.
 */
package app.ui

import android.view.View
import app.ui.adapter.ClickHandler

class RevealReportAction(private val holder: CharacterActions, private val name: String) : () -> Unit {
    override fun invoke() {
        holder.header?.let {
            val image = it.characterIcon
            image.visibility = View.VISIBLE
            it.characterImage.visibility = View.VISIBLE
            image.setOnClickListener(ClickHandler(6, holder, name))
        }
    }
}
