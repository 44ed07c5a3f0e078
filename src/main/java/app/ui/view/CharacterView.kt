package app.ui.view

import app.model.CharacterInfo

interface CharacterView : PurchaseView {
    /**
     * A null character (none fetched and none cached) leaves the screen as it is.
     */
    fun showCharacter(character: CharacterInfo.Character?)
    fun showError()
}
