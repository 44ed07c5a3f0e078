package app.ui.view

import app.model.CharacterInfo

interface CharacterView : PurchaseView {
    /**
     * character is non-null; onLoadComplete is signalled separately from showing data.
     */
    fun onShowCharacter(character: CharacterInfo.Character)
    fun onLoadComplete()
}
