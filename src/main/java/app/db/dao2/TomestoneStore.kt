/*
 * Declares storage for TomestoneWidgetRelationDto items: bulk insert, single lookup, a list for
 * one cid, and removal by key or by cid.
 */
package app.db.dao2

import app.dto.TomestoneWidgetRelationDto

interface TomestoneStore {
    fun insertAll(vararg items: TomestoneWidgetRelationDto)

    fun getByCid(k: String?): TomestoneWidgetRelationDto?

    fun getList(cid: String): ArrayList<TomestoneWidgetRelationDto>

    fun removeByKey(k: String)

    fun deleteByCid(cid: String)
}
