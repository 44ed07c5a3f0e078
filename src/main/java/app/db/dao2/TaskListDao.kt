/*
 * Declares data-access operations for list records, addressed either by an integer type plus id or
 * by cid: setting text and values, renaming, retitling, inserting several at once, fetching all,
 * and deleting.
 */
package app.db.dao2

import app.dto.SatisfactionWidgetDto
import com.quanefen.sight.dto.response.SatisfactionResponse

interface TaskListDao {
    fun setListText(type: Int, text: String, update: String)

    fun getList(type: Int, id: String): SatisfactionWidgetDto?

    fun updateListTitle(cid: String?, title: String)

    fun setListValue(type: Int, value: String, update: String)

    fun renameList(cid: String?, value: String)

    fun deleteListItem(type: Int, id: String)

    fun insertLists(vararg items: SatisfactionWidgetDto)

    fun getAllLists(): ArrayList<SatisfactionResponse>

    fun deleteList(tabId: String)


}
