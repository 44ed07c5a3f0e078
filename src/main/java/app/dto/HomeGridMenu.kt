/*
 * Room entity for one tile on a character's home grid, identified by its own id and placed by page
 * and order. The page field is stored in a column named pageNumber.
 */
package app.dto

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import app.media.MenuType
import com.quanefen.sight.SightApplication
import java.util.UUID

/**
 * Default arguments give each new instance a fresh random UUID as its key. The default cid is read
 * from the running application instance, so creating an instance with defaults needs that instance
 * to exist.
 */
@androidx.room.Entity("homeGridMenu")
class HomeGridMenu(
    @PrimaryKey
    var id: String = UUID.randomUUID().toString(),
    @ColumnInfo(name = "cid")
    var cid: String = SightApplication.instance.getMyCharacterId(),
    var type: MenuType = MenuType.UNKNOWN,
    var order: Int = 0,
    @ColumnInfo(name = "pageNumber")
    var page: Int = 0,
    var timezone: Int? = null,
) {
    override fun equals(other: Any?): Boolean {
        // id is part of equality, so two tiles with the same type and position but different
        // generated ids are unequal.
        return other is app.dto.HomeGridMenu &&
                this.id == other.id &&
                this.cid == other.cid &&
                this.type == other.type &&
                this.order == other.order &&
                this.page == other.page &&
                this.timezone == other.timezone
    }

    /**
     * A null timezone adds 0 in the last step.
     */
    override fun hashCode(): Int {
        var v = this.id.hashCode() * 31
        v = (this.cid.hashCode() + v) * 31
        v = (this.type.hashCode() + v) * 31
        v = (v + this.order) * 31
        v = (v + this.page)
        v = (v * 31 + (this.timezone?.hashCode() ?: 0))
        return v
    }

    override fun toString(): String {
        return "HomeGridMenu(id=$id, cid=$cid, type=$type, order=$order, page=$page, timezone=$timezone)"
    }
}
