/*
 * Declares storage for TomestoneWidgetDto rows keyed by cid: bulk insert, single-row read, all
 * stored TomestoneResponse values, delete, and warning or maintenance updates.
 */
package app.db.dao2

import app.dto.TomestoneWidgetDto
import com.quanefen.sight.dto.response.TomestoneResponse

interface TomestoneDao {
    fun deleteByCid(cid: String)

    fun insertAll(vararg dtos: TomestoneWidgetDto)

    fun getByCid(cid: String?): TomestoneWidgetDto?

    fun getAll(): ArrayList<TomestoneResponse?>

    fun updateWarning(cid: String?, warning: String)

    fun updateMaintenance(cid: String?, maintenance: String)
}
