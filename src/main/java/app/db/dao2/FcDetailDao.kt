/*
 * Declares the data-access operations for detail records grouped under a list id: bulk insert,
 * delete by list, fetch all, and single-item lookup and update.
 */
package app.db.dao2

import app.dto.FcDetailDto

interface FcDetailDao {
    fun insertAll(items: List<FcDetailDto>)

    fun deleteByListId(fclistId: String)

    fun getAllItems(fclistId: String): ArrayList<FcDetailDto>

    fun findTaskItemByKey(fclistId: String, primaryKey: String): FcDetailDto?

    fun updateTaskItem(item: String, currentFrontList: String)

    fun findTaskItem(item: String, currentFrontList: String): FcDetailDto?

}
