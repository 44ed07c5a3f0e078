package app.support2

import app.chat.data.FirestoreChatRoomData
import app.chat.serial.SightDatabaseHelper
import app.model.NotificationSetting
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase
import java.util.Calendar
import java.util.TimeZone
import app.chat.stamp.NotificationTimeframe
import app.model.TimeWindow
import com.quanefen.sight.db.dao.app.SightDao
import kotlin.math.pow

/**
 * Small app-wide helpers: notification badge counts and ids kept in app.db, the colours of a
 * two-colour gradient, calendar rounding, and the CAM16 constants of the colour maths.
 */
object AppUtils {
    /** D65 white point in XYZ (Y = 100). */
    @JvmField
    val whitePoint: FloatArray = floatArrayOf(95.047f, 100.0f, 108.883f)

    /** CAT02 matrix: XYZ to the cone responses of CAM16. */
    @JvmField
    val cat02Matrix: Array<FloatArray> = arrayOf(
        floatArrayOf(0.401288f, 0.650173f, -0.051461f),
        floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
        floatArrayOf(-0.002079f, 0.048952f, 0.953127f)
    )

    /** Relative luminance Y of the default background, L* = 50 (about 18.42). */
    @JvmStatic
    fun getDefaultLightness(): Float {
        val lstar = 50.0
        return if (lstar > 8.0) ((lstar + 16.0) / 116.0).pow(3.0).toFloat() * 100f else (lstar / (24389.0 / 27.0)).toFloat() * 100f
    }

    /** Start and end colour of a gradient, in the form GradientDrawable.colors takes. */
    @JvmStatic
    fun createColorRamp(startColor: Int, endColor: Int): IntArray = intArrayOf(startColor, endColor)

    /** Rounds the calendar down to the start of its period of [days] days (1: midnight of its day). */
    @JvmStatic
    fun roundCalendar(calendar: Calendar?, days: Int) {
        if (calendar == null) return
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        if (days > 1) {
            calendar.add(Calendar.DAY_OF_YEAR, -(calendar.get(Calendar.DAY_OF_YEAR) - 1) % days)
        }
    }

    /** How many of [cids] are members of the room. */
    @JvmStatic
    fun countMatchingCids(room: FirestoreChatRoomData, cids: List<String>): Int =
        cids.count { cid -> room.members.any { it.cid == cid } }

    /** Stores the chat and schedule badge counts of [setting]; a null count leaves that count as it is. */
    @JvmStatic
    fun setBadges(setting: NotificationSetting) {
        withAppDb { db ->
            setting.chat?.let { setBadgeCount(db, "chat", it) }
            setting.schedule?.let { setBadgeCount(db, "schedule", it) }
        }
    }

    /** True when the id of this badge type is still stored as unread. */
    @JvmStatic
    fun hasBadgeId(type: String, id: String): Boolean = withAppDb { db ->
        val cursor = db.rawQuery("SELECT count(*) FROM t_notification_badge_ids WHERE type = ? AND id = ?", arrayOf(type, id))
        try {
            cursor.moveToFirst() && cursor.getInt(0) > 0
        } finally {
            cursor.close()
        }
    } ?: false

    /** Lowers the badge count of this type by one, never below 0. */
    @JvmStatic
    fun updateBadgeCount(type: String) {
        withAppDb { db ->
            db.execSQL("UPDATE t_notification_badge_count SET count = count - 1 WHERE type = ? AND count > 0", arrayOf<Any>(type))
        }
    }

    /** Forgets the id of this badge type, once it has been read. */
    @JvmStatic
    fun deleteBadgeId(type: String, id: String) {
        withAppDb { db ->
            db.delete("t_notification_badge_ids", "type = ? AND id = ?", arrayOf(type, id))
        }
    }

    /** Stores the badge count of this type. */
    @JvmStatic
    fun setBadgeCount(type: String, count: Int) {
        withAppDb { db -> setBadgeCount(db, type, count) }
    }

    private fun setBadgeCount(db: SQLiteDatabase, type: String, count: Int) {
        db.execSQL("INSERT OR REPLACE INTO t_notification_badge_count(type, count) VALUES (?, ?)", arrayOf<Any>(type, count))
    }

    /**
     * The market notification timeframes of sight.sqlite (SightNotificationTimeframe: Start and
     * End as HHmm in UTC), each as today's start and end, as calendars of [timeZone]; empty when
     * the database is not there.
     */
    @Suppress("UNCHECKED_CAST")
    fun timeframesFor(timeZone: TimeZone): List<TimeWindow> {
        val rows = withAppDb("sight.sqlite") { db -> SightDao(3, db).loadEntries() } as List<NotificationTimeframe>?
            ?: return emptyList()
        return rows.map { TimeWindow(it, timeZone, todayAt(it.type, timeZone), todayAt(it.value, timeZone)) }
    }

    private fun todayAt(hhmm: Int, timeZone: TimeZone): Calendar {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            set(Calendar.HOUR_OF_DAY, hhmm / 100)
            set(Calendar.MINUTE, hhmm % 100)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return Calendar.getInstance(timeZone).apply { timeInMillis = utc.timeInMillis }
    }

    /** Runs [block] in one transaction on app.db (or [name]); null when the helper is unavailable. */
    fun <T> withAppDb(name: String = "app.db", block: (SQLiteDatabase) -> T): T? {
        val helper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, name) ?: return null
        val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
        try {
            return block(db).also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }
}
