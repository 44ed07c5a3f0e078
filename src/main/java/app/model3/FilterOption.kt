package app.model3

import app.model.CharacterProfile
import app.ui.adapter.LabeledValue

class FilterOption(value: CharacterProfile) : LabeledValue<CharacterProfile>(value) {
    init {
        // Label has the form "characterName @ worldName".
        label = value.character!!.characterName + " @ " + value.character!!.worldName
    }

    // True unless the account id is 0 or equals the given id
    fun hasId(id: Int): Boolean {
        val v = super.value
        // A value that is not a CharacterProfile skips both checks and yields true.
        if ((v as? CharacterProfile)?.character?.accountId == 0) {
            return false
        }
        return (v as? CharacterProfile)?.character?.accountId != id
    }
}
