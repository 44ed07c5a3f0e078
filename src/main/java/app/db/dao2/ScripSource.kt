/*
 * Declares widget relation storage: vararg insert, list load by myCid, single lookup and cid-based
 * removals.
 */
package app.db.dao2

import app.dto.ScripWidgetRelationDto

interface ScripSource {

    fun insertAll(vararg entities: ScripWidgetRelationDto)
    fun loadList(myCid: String): ArrayList<*>
    fun loadByCid(cid: String): ScripWidgetRelationDto?
    fun clearByCid(cid: String)
    fun deleteByCid(cid: String)
}
