/*
 * Declares storage operations for SatisfactionWidgetRelationDto records keyed by cid: a vararg
 * insert that accepts nullable elements, single and list lookups that may return null, and two
 * cid-based deletions.
 */
package app.db.dao2

import app.dto.SatisfactionWidgetRelationDto

interface SatisfactionDataDao {

    /**
     * CID毎で削除.
     */
    fun deleteByCidAndNpc(cid: String)

    /**
     * CID毎すべて取得.
     */
    fun getAllByCid(cid: String): ArrayList<SatisfactionWidgetRelationDto>?

    /**
     * CIDで取得.
     */
    fun getByCid(cid: String): SatisfactionWidgetRelationDto?

    /**
     * 指定消去.
     */
    fun deleteByCid(cid: String)

    /**
     * データ登録.
     */
    fun insertAll(vararg entity: SatisfactionWidgetRelationDto?)
}
