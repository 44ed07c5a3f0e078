package app.db.dao2

import app.dto.SatisfactionWidgetDto

interface TaskListDao {
    fun setListText(type: Int, text: String, update: String)

    /**
     * This is the only lookup declaring a nullable result. insertLists is vararg, so callers may
     * pass zero lists.
     */
    fun getList(type: Int, id: String): SatisfactionWidgetDto?

    fun updateListTitle(text: String, id: String)

    fun setListValue(type: Int, value: String, update: String)

    fun renameList(text: String, id: String)

    fun deleteListItem(type: Int, id: String)

    fun insertLists(vararg items: SatisfactionWidgetDto)

    fun getAllLists(): ArrayList<SatisfactionWidgetDto>

    fun deleteList(tabId: String)


}
