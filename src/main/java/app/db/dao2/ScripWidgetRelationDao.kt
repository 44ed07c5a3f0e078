/*
 * Room data access for t_scrip_widget_relations, exposed through ScripSource so callers need no
 * Room types. Room generates every body from the annotations.
 */
package app.db.dao2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.TypeConverters
import app.dto.ScripWidgetRelationConverter
import app.dto.ScripWidgetRelationDto

@Dao
@TypeConverters(ScripWidgetRelationConverter::class)
abstract class ScripWidgetRelationDao : ScripSource {
    /**
     * REPLACE makes a row whose key already exists overwrite the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun insertAll(vararg relations: ScripWidgetRelationDto)

    @Query("DELETE FROM t_scrip_widget_relations WHERE cid = :cid")
    abstract override fun deleteByCid(cid: String)

    @Transaction
    @Query("SELECT * FROM t_scrip_widget_relations WHERE cid = :cid")
    abstract override fun loadList(cid: String): ArrayList<ScripWidgetRelationDto?>

    /**
     * Matches the parameter against the wid column and returns the first row or null, while
     * loadList filters on cid.
     */
    @Transaction
    @Query("SELECT * FROM t_scrip_widget_relations WHERE `wid` = :cid LIMIT 1")
    abstract override fun loadByCid(cid: String): ScripWidgetRelationDto?

    @Query("DELETE FROM t_scrip_widget_relations WHERE wid = :cid")
    abstract override fun clearByCid(cid: String)
}
