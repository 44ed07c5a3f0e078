package app.ui.view

import android.view.View
import app.model.CharacterData
import app.model.CharacterGroup
import app.model.CharacterRecord
import app.model4.StatusEntry
import app.panel.HeaderPanel
import app.section.SectionItem
import com.quanefen.sight.dto.response.CharacterSkill

interface CategorySelectView : PurchaseView {
    fun onShowHeader(state: HeaderPanel.State)
    fun onShowCharacter(character: CharacterData)
    fun onShowList(list: ArrayList<Any?>)
    fun onShowSections(sections: List<SectionItem>)
    /**
     * timestamp is a Long, so it is not limited to Int range; hasMore comes with each batch.
     */
    fun onShowRecords(timestamp: Long, records: List<CharacterRecord>, hasMore: Boolean)
    fun onShowSkill(skill: CharacterSkill)
    fun onReset()
    fun onShowGroupEntries(entries: List<CharacterGroup.Entry>)
    fun onShowStatuses(statuses: List<StatusEntry>)
    /**
     * The caller supplies a click listener with each action.
     */
    fun onShowAction(id: Int, label: String, listener: View.OnClickListener)
    fun onSetChecked(index: Int, checked: Boolean)
    fun onShowIds(ids: List<Int>)
    /**
     * Nothing here orders start before end.
     */
    fun onShowRange(start: Int, end: Int)
}
