/*
 * Declares storage operations for EorzeaAlarm tasks, nearly all scoped by a cid string;
 * single-task lookups have nullable results, and getTask and updateTask pick out one task by both
 * a Long id and the cid.
 */
package app.db.dao2

import app.dto.EorzeaAlarm
import app.dto.RetainerVentureHistoryDto

interface RetainerDao {
  public fun getTasks(cid: String): ArrayList<EorzeaAlarm>

  public fun insertTasks(vararg task: EorzeaAlarm)

  public fun countTasks(cid: String): Int

  public fun findTask(cid: String): EorzeaAlarm?

  public fun getTaskById(id: Int): EorzeaAlarm?

  public fun getTask(id: Long, cid: String): EorzeaAlarm?

  public fun updateTask(
    id: Long,
    cid: String,
    `value`: String,
  ): Unit

  public fun removeTasks(cid: String): Unit

  public fun getVentures(cid: String): ArrayList<EorzeaAlarm>

  public fun deleteByCid(cid: String): Unit
}
