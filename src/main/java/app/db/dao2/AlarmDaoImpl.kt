/*
 * Reads and writes alarm rows of the t_eorzea_alarms table, turning each row into an EorzeaAlarm
 * and back. Writes go through three reusable SharedSQLiteStatement holders built once in init,
 * plus AlarmInsertAdapter, which binds fifteen alarm properties into an INSERT OR REPLACE. Reads
 * instead take a pooled RoomSQLiteQuery on each call, bind the match value, and map columns by
 * name. Rows are selected by cid, aid or id, and getTask and getTasks also require active = 1. The
 * DAO methods call database.assertNotSuspendingTransaction() before running their SQL and block
 * the calling thread until the statement finishes.
 */
package app.db.dao2

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow

import app.dto.EorzeaAlarm
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Data access for the t_eorzea_alarms table. Every write runs between database.beginTransaction() and
 * database.endTransaction(), and database.setTransactionSuccessful() is reached only when the write returned without throwing. Every
 * read releases its cursor and statement in a finally block.
 */
class AlarmDaoImpl(val database: RoomDatabase) : RetainerDao {

    /**
     * Used only by insertTasks; its column list and its bind indices must stay in the same order,
     * or values land in the wrong columns.
     */
    val insertionAdapter: AlarmInsertAdapter

    /**
     * Shared holder for updateTask; its three placeholders are bound in the order supposed_time,
     * cid, aid.
     */
    val updateSupposedTimeStatement: SharedSQLiteStatement

    /**
     * Shared holder for removeTasks; a bound aid that matches no row leaves the table unchanged.
     */
    val deleteByAidStatement: SharedSQLiteStatement

    /**
     * Shared holder for the deleteByCid method, which removes rows whatever their active flag.
     */
    val deleteByCidStatement: SharedSQLiteStatement

    /**
     * Each holder is built once per DAO instance. Room compiles the SQL returned by createQuery
     * when a statement is first acquired. The acquire/release pairs in the write methods then let
     * later calls reuse that compiled statement.
     */
    init {
        this.insertionAdapter = AlarmInsertAdapter(database)
        this.updateSupposedTimeStatement = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                val _query = "UPDATE t_eorzea_alarms SET supposed_time = ? WHERE cid = ? AND aid = ?"
                return _query
            }
        }
        this.deleteByAidStatement = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                val _query = "DELETE FROM t_eorzea_alarms WHERE aid = ?"
                return _query
            }
        }
        this.deleteByCidStatement = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                val _query = "DELETE FROM t_eorzea_alarms WHERE cid = ?"
                return _query
            }
        }
    }

    /**
     * Stores the given alarms in one transaction. If any insert throws, setTransactionSuccessful
     * is skipped and endTransaction rolls back the whole batch: with three alarms where the second
     * fails, none is kept. An empty vararg opens and commits a transaction that writes nothing.
     */
    override fun insertTasks(vararg args: EorzeaAlarm) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // Each alarm is bound by AlarmInsertAdapter.bind and run as INSERT OR REPLACE, so a
            // row that clashes on a unique key is replaced rather than rejected.
            insertionAdapter.insert(args)
            database.setTransactionSuccessful()
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back.
            database.endTransaction()
        }
    }

    /**
     * Sets supposed_time to s_time on rows matching both cid and aid. The changed-row count is
     * discarded, so a call that matches nothing still returns normally.
     */
    override fun updateTask(s_time: Long, cid: String, aid: String) {
        database.assertNotSuspendingTransaction()
        // The statement is taken before the transaction opens and handed back in the finally block
        // after endTransaction. That frees the shared holder even when the update throws.
        val _stmt = updateSupposedTimeStatement.acquire()
        _stmt.bindLong(1, s_time)
        // Bind indices are 1-based and follow placeholder order: 1 is supposed_time, 2 is cid, 3
        // is aid. Swapping the last two would compare cid against the aid value.
        _stmt.bindString(1 + 1, cid)
        _stmt.bindString(1 + 2, aid)
        database.beginTransaction()
        try {
            // executeUpdateDelete returns the number of rows changed, which this method does not
            // use.
            _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            updateSupposedTimeStatement.release(_stmt)
        }
    }

    /**
     * Counts the rows with the given cid, active or not. COUNT(*) yields one row with value 0 when
     * nothing matches; the else branch also gives 0 if the cursor has no row at all.
     */
    override fun countTasks(cid: String): Int {
        val _sql = "SELECT COUNT(*) FROM t_eorzea_alarms WHERE cid = ?"
        // The pooled query is sized for one argument; the release in the finally block returns it
        // to Room's pool.
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, cid)
        database.assertNotSuspendingTransaction()
        // Runs the query with maybeCopy false and no cancellation signal, so the live cursor is
        // read here and must be closed in the finally block.
        val _cursor = query(database, _statement, false, null)
        try {
            val _result: Int
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0)
            } else {
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Looks up an alarm by aid, or returns null when none matches. Only the first row the cursor
     * yields is mapped. The SQL has no ORDER BY, so if several rows share an aid, this query does
     * not fix which one comes back.
     */
    override fun findTask(aid: String): EorzeaAlarm? {
        val _sql = "SELECT * FROM t_eorzea_alarms WHERE aid = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, aid)
        database.assertNotSuspendingTransaction()
        val _cursor = query(database, _statement, false, null)
        try {
            // Column positions are resolved by name once, before any row is read. If a name is
            // missing from the result, getColumnIndexOrThrow throws, and the finally block still
            // closes the cursor and releases the statement.
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfAid = getColumnIndexOrThrow(_cursor, "aid")
            val _cursorIndexOfCid = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfBaseTime = getColumnIndexOrThrow(_cursor, "base_time")
            val _cursorIndexOfRepeat = getColumnIndexOrThrow(_cursor, "repeat")
            val _cursorIndexOfHours = getColumnIndexOrThrow(_cursor, "hours")
            val _cursorIndexOfMins = getColumnIndexOrThrow(_cursor, "mins")
            val _cursorIndexOfDescription = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfSound = getColumnIndexOrThrow(_cursor, "sound")
            val _cursorIndexOfMinutesBefore = getColumnIndexOrThrow(_cursor, "minutes_before")
            val _cursorIndexOfCategory = getColumnIndexOrThrow(_cursor, "category")
            val _cursorIndexOfDeviceTimeZone = getColumnIndexOrThrow(_cursor, "device_time_zone")
            val _cursorIndexOfActive = getColumnIndexOrThrow(_cursor, "active")
            val _cursorIndexOfReserveTime = getColumnIndexOrThrow(_cursor, "reserve_time")
            val _cursorIndexOfSupposedTime = getColumnIndexOrThrow(_cursor, "supposed_time")
            val _result: EorzeaAlarm?
            if (_cursor.moveToFirst()) {
                _result = EorzeaAlarm().apply {
                    // An SQL NULL id comes back as a null id, and description below turns NULL
                    // into an empty string. The other columns are read without a null check.
                    this.id =
                        if (_cursor.isNull(_cursorIndexOfId)) null else _cursor.getInt(_cursorIndexOfId)
                    this.aid = _cursor.getString(_cursorIndexOfAid)
                    this.cid = _cursor.getString(_cursorIndexOfCid)
                    baseTime = _cursor.getString(_cursorIndexOfBaseTime)
                    // Booleans are stored as integers: any non-zero value reads as true, and
                    // AlarmInsertAdapter writes back 1 or 0.
                    repeat = _cursor.getInt(_cursorIndexOfRepeat) != 0
                    hours = _cursor.getInt(_cursorIndexOfHours)
                    mins = _cursor.getInt(_cursorIndexOfMins)
                    // Because NULL becomes "", an alarm that is read and then reinserted stores an
                    // empty string where NULL used to be.
                    description = if (_cursor.isNull(_cursorIndexOfDescription)) "" else _cursor.getString(_cursorIndexOfDescription)
                    sound = _cursor.getString(_cursorIndexOfSound)
                    minutesBefore = _cursor.getInt(_cursorIndexOfMinutesBefore)
                    category = _cursor.getInt(_cursorIndexOfCategory)
                    deviceTimeZone = _cursor.getString(_cursorIndexOfDeviceTimeZone)
                    active = _cursor.getInt(_cursorIndexOfActive) != 0
                    // reserve_time and supposed_time are read as Long, matching the bindLong
                    // writes at positions 14 and 15 of the insert.
                    reserveTime = _cursor.getLong(_cursorIndexOfReserveTime)
                    supposedTime = _cursor.getLong(_cursorIndexOfSupposedTime)
                }
            } else {
                _result = null
            }
            // The alarm is fully built before the finally block closes the cursor, so the returned
            // object holds no reference to cursor data.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Deletes the alarms whose aid matches, inside a transaction. The deleted count is ignored, so
     * an unknown aid does nothing and does not throw.
     */
    override fun removeTasks(aid: String) {
        database.assertNotSuspendingTransaction()
        val _stmt = deleteByAidStatement.acquire()
        _stmt.bindString(1, aid)
        database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteByAidStatement.release(_stmt)
        }
    }

    /**
     * Returns the active alarm of cid with the smallest reserve_time strictly after s_time, or
     * null. With reserve_time values 100, 200 and 300 and s_time = 200, the rows at 100 and 200
     * fail the > test and the 300 row is returned. A row with active = 0 is skipped even if it is
     * the earliest.
     */
    override fun getTask(s_time: Long, cid: String): EorzeaAlarm? {
        val _sql = "SELECT * FROM t_eorzea_alarms WHERE cid = ? AND reserve_time > ? AND active = 1 ORDER BY reserve_time LIMIT 1"
        val _statement = RoomSQLiteQuery.acquire(_sql, 2)
        // Placeholders are bound as 1 for cid and 2 for s_time; the argument count of 2 passed to
        // acquire sizes the query's bind slots.
        _statement.bindString(1, cid)
        _statement.bindLong(2, s_time)
        database.assertNotSuspendingTransaction()
        val _cursor = query(database, _statement, false, null)
        try {
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfAid = getColumnIndexOrThrow(_cursor, "aid")
            val _cursorIndexOfCid = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfBaseTime = getColumnIndexOrThrow(_cursor, "base_time")
            val _cursorIndexOfRepeat = getColumnIndexOrThrow(_cursor, "repeat")
            val _cursorIndexOfHours = getColumnIndexOrThrow(_cursor, "hours")
            val _cursorIndexOfMins = getColumnIndexOrThrow(_cursor, "mins")
            val _cursorIndexOfDescription = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfSound = getColumnIndexOrThrow(_cursor, "sound")
            val _cursorIndexOfMinutesBefore = getColumnIndexOrThrow(_cursor, "minutes_before")
            val _cursorIndexOfCategory = getColumnIndexOrThrow(_cursor, "category")
            val _cursorIndexOfDeviceTimeZone = getColumnIndexOrThrow(_cursor, "device_time_zone")
            val _cursorIndexOfActive = getColumnIndexOrThrow(_cursor, "active")
            val _cursorIndexOfReserveTime = getColumnIndexOrThrow(_cursor, "reserve_time")
            val _cursorIndexOfSupposedTime = getColumnIndexOrThrow(_cursor, "supposed_time")
            val _result: EorzeaAlarm?
            if (_cursor.moveToFirst()) {
                // Maps the row with the same rules as findTask. A change to EorzeaAlarm's columns
                // needs the same edit in each of the five row-mapping blocks and in
                // AlarmInsertAdapter.bind.
                _result = EorzeaAlarm().apply {
                    this.id =
                        if (_cursor.isNull(_cursorIndexOfId)) null else _cursor.getInt(_cursorIndexOfId)
                    this.aid = _cursor.getString(_cursorIndexOfAid)
                    this.cid = _cursor.getString(_cursorIndexOfCid)
                    baseTime = _cursor.getString(_cursorIndexOfBaseTime)
                    repeat = _cursor.getInt(_cursorIndexOfRepeat) != 0
                    hours = _cursor.getInt(_cursorIndexOfHours)
                    mins = _cursor.getInt(_cursorIndexOfMins)
                    description = if (_cursor.isNull(_cursorIndexOfDescription)) "" else _cursor.getString(_cursorIndexOfDescription)
                    sound = _cursor.getString(_cursorIndexOfSound)
                    minutesBefore = _cursor.getInt(_cursorIndexOfMinutesBefore)
                    category = _cursor.getInt(_cursorIndexOfCategory)
                    deviceTimeZone = _cursor.getString(_cursorIndexOfDeviceTimeZone)
                    active = _cursor.getInt(_cursorIndexOfActive) != 0
                    reserveTime = _cursor.getLong(_cursorIndexOfReserveTime)
                    supposedTime = _cursor.getLong(_cursorIndexOfSupposedTime)
                }
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Fetches one alarm by its integer id, or null if no row has that id. The Int is widened to
     * Long because integer binding takes Long.
     */
    override fun getTaskById(id: Int): EorzeaAlarm? {
        val _sql = "SELECT * FROM t_eorzea_alarms WHERE id = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindLong(1, id.toLong())
        database.assertNotSuspendingTransaction()
        val _cursor = query(database, _statement, false, null)
        try {
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfAid = getColumnIndexOrThrow(_cursor, "aid")
            val _cursorIndexOfCid = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfBaseTime = getColumnIndexOrThrow(_cursor, "base_time")
            val _cursorIndexOfRepeat = getColumnIndexOrThrow(_cursor, "repeat")
            val _cursorIndexOfHours = getColumnIndexOrThrow(_cursor, "hours")
            val _cursorIndexOfMins = getColumnIndexOrThrow(_cursor, "mins")
            val _cursorIndexOfDescription = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfSound = getColumnIndexOrThrow(_cursor, "sound")
            val _cursorIndexOfMinutesBefore = getColumnIndexOrThrow(_cursor, "minutes_before")
            val _cursorIndexOfCategory = getColumnIndexOrThrow(_cursor, "category")
            val _cursorIndexOfDeviceTimeZone = getColumnIndexOrThrow(_cursor, "device_time_zone")
            val _cursorIndexOfActive = getColumnIndexOrThrow(_cursor, "active")
            val _cursorIndexOfReserveTime = getColumnIndexOrThrow(_cursor, "reserve_time")
            val _cursorIndexOfSupposedTime = getColumnIndexOrThrow(_cursor, "supposed_time")
            val _result: EorzeaAlarm?
            if (_cursor.moveToFirst()) {
                _result = EorzeaAlarm().apply {
                    this.id =
                        if (_cursor.isNull(_cursorIndexOfId)) null else _cursor.getInt(_cursorIndexOfId)
                    this.aid = _cursor.getString(_cursorIndexOfAid)
                    this.cid = _cursor.getString(_cursorIndexOfCid)
                    baseTime = _cursor.getString(_cursorIndexOfBaseTime)
                    repeat = _cursor.getInt(_cursorIndexOfRepeat) != 0
                    hours = _cursor.getInt(_cursorIndexOfHours)
                    mins = _cursor.getInt(_cursorIndexOfMins)
                    description = if (_cursor.isNull(_cursorIndexOfDescription)) "" else _cursor.getString(_cursorIndexOfDescription)
                    sound = _cursor.getString(_cursorIndexOfSound)
                    minutesBefore = _cursor.getInt(_cursorIndexOfMinutesBefore)
                    category = _cursor.getInt(_cursorIndexOfCategory)
                    deviceTimeZone = _cursor.getString(_cursorIndexOfDeviceTimeZone)
                    active = _cursor.getInt(_cursorIndexOfActive) != 0
                    reserveTime = _cursor.getLong(_cursorIndexOfReserveTime)
                    supposedTime = _cursor.getLong(_cursorIndexOfSupposedTime)
                }
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Lists the active alarms of cid in the order SQLite returns them, since no ORDER BY is given.
     * No match gives an empty list, not null.
     */
    override fun getTasks(cid: String): ArrayList<EorzeaAlarm> {
        val _sql = "SELECT * FROM t_eorzea_alarms WHERE cid = ? AND active = 1"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, cid)
        database.assertNotSuspendingTransaction()
        val _cursor = query(database, _statement, false, null)
        try {
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfAid = getColumnIndexOrThrow(_cursor, "aid")
            val _cursorIndexOfCid = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfBaseTime = getColumnIndexOrThrow(_cursor, "base_time")
            val _cursorIndexOfRepeat = getColumnIndexOrThrow(_cursor, "repeat")
            val _cursorIndexOfHours = getColumnIndexOrThrow(_cursor, "hours")
            val _cursorIndexOfMins = getColumnIndexOrThrow(_cursor, "mins")
            val _cursorIndexOfDescription = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfSound = getColumnIndexOrThrow(_cursor, "sound")
            val _cursorIndexOfMinutesBefore = getColumnIndexOrThrow(_cursor, "minutes_before")
            val _cursorIndexOfCategory = getColumnIndexOrThrow(_cursor, "category")
            val _cursorIndexOfDeviceTimeZone = getColumnIndexOrThrow(_cursor, "device_time_zone")
            val _cursorIndexOfActive = getColumnIndexOrThrow(_cursor, "active")
            val _cursorIndexOfReserveTime = getColumnIndexOrThrow(_cursor, "reserve_time")
            val _cursorIndexOfSupposedTime = getColumnIndexOrThrow(_cursor, "supposed_time")
            // Capacity is preset to the cursor's row count, so adding each mapped row does not
            // regrow the list.
            val _result = ArrayList<EorzeaAlarm>(_cursor.count)
            // The cursor starts before the first row, so the first moveToNext lands on row one,
            // and the loop ends when it moves past the last row.
            while (_cursor.moveToNext()) {
                val _item: EorzeaAlarm = EorzeaAlarm().apply {
                    this.id =
                        if (_cursor.isNull(_cursorIndexOfId)) null else _cursor.getInt(_cursorIndexOfId)
                    this.aid = _cursor.getString(_cursorIndexOfAid)
                    this.cid = _cursor.getString(_cursorIndexOfCid)
                    baseTime = _cursor.getString(_cursorIndexOfBaseTime)
                    repeat = _cursor.getInt(_cursorIndexOfRepeat) != 0
                    hours = _cursor.getInt(_cursorIndexOfHours)
                    mins = _cursor.getInt(_cursorIndexOfMins)
                    description = if (_cursor.isNull(_cursorIndexOfDescription)) "" else _cursor.getString(_cursorIndexOfDescription)
                    sound = _cursor.getString(_cursorIndexOfSound)
                    minutesBefore = _cursor.getInt(_cursorIndexOfMinutesBefore)
                    category = _cursor.getInt(_cursorIndexOfCategory)
                    deviceTimeZone = _cursor.getString(_cursorIndexOfDeviceTimeZone)
                    active = _cursor.getInt(_cursorIndexOfActive) != 0
                    reserveTime = _cursor.getLong(_cursorIndexOfReserveTime)
                    supposedTime = _cursor.getLong(_cursorIndexOfSupposedTime)
                }
                _result.add(_item)
            }
            // A new list is built on every call, so changing it does not affect the table or other
            // callers' results.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Removes every alarm of cid, active or not, inside a transaction. The statement is released
     * after endTransaction even if the delete throws.
     */
    override fun deleteByCid(cid: String) {
        database.assertNotSuspendingTransaction()
        val _stmt = deleteByCidStatement.acquire()
        _stmt.bindString(1, cid)
        database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteByCidStatement.release(_stmt)
        }
    }

    /**
     * Same mapping as getTasks but without the active = 1 filter, so inactive alarms of cid are
     * included too.
     */
    override fun getVentures(cid: String): ArrayList<EorzeaAlarm> {
        val _sql = "SELECT * FROM t_eorzea_alarms WHERE cid = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, cid)
        database.assertNotSuspendingTransaction()
        val _cursor = query(database, _statement, false, null)
        try {
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfAid = getColumnIndexOrThrow(_cursor, "aid")
            val _cursorIndexOfCid = getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfBaseTime = getColumnIndexOrThrow(_cursor, "base_time")
            val _cursorIndexOfRepeat = getColumnIndexOrThrow(_cursor, "repeat")
            val _cursorIndexOfHours = getColumnIndexOrThrow(_cursor, "hours")
            val _cursorIndexOfMins = getColumnIndexOrThrow(_cursor, "mins")
            val _cursorIndexOfDescription = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfSound = getColumnIndexOrThrow(_cursor, "sound")
            val _cursorIndexOfMinutesBefore = getColumnIndexOrThrow(_cursor, "minutes_before")
            val _cursorIndexOfCategory = getColumnIndexOrThrow(_cursor, "category")
            val _cursorIndexOfDeviceTimeZone = getColumnIndexOrThrow(_cursor, "device_time_zone")
            val _cursorIndexOfActive = getColumnIndexOrThrow(_cursor, "active")
            val _cursorIndexOfReserveTime = getColumnIndexOrThrow(_cursor, "reserve_time")
            val _cursorIndexOfSupposedTime = getColumnIndexOrThrow(_cursor, "supposed_time")
            // Sized from the cursor count like getTasks; for a cid with no rows, the list is
            // returned empty.
            val _result = ArrayList<EorzeaAlarm>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: EorzeaAlarm = EorzeaAlarm().apply {
                    this.id =
                        if (_cursor.isNull(_cursorIndexOfId)) null else _cursor.getInt(_cursorIndexOfId)
                    this.aid = _cursor.getString(_cursorIndexOfAid)
                    this.cid = _cursor.getString(_cursorIndexOfCid)
                    baseTime = _cursor.getString(_cursorIndexOfBaseTime)
                    repeat = _cursor.getInt(_cursorIndexOfRepeat) != 0
                    hours = _cursor.getInt(_cursorIndexOfHours)
                    mins = _cursor.getInt(_cursorIndexOfMins)
                    description = if (_cursor.isNull(_cursorIndexOfDescription)) "" else _cursor.getString(_cursorIndexOfDescription)
                    sound = _cursor.getString(_cursorIndexOfSound)
                    minutesBefore = _cursor.getInt(_cursorIndexOfMinutesBefore)
                    category = _cursor.getInt(_cursorIndexOfCategory)
                    deviceTimeZone = _cursor.getString(_cursorIndexOfDeviceTimeZone)
                    active = _cursor.getInt(_cursorIndexOfActive) != 0
                    reserveTime = _cursor.getLong(_cursorIndexOfReserveTime)
                    supposedTime = _cursor.getLong(_cursorIndexOfSupposedTime)
                }
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    // Binds every column of an alarm to the INSERT OR REPLACE statement.
    class AlarmInsertAdapter : EntityInsertionAdapter<EorzeaAlarm> {
        /**
         * The adapter compiles its INSERT through this database and reuses the statement across
         * insert calls.
         */
        constructor(database: RoomDatabase) : super(database)

        /**
         * The position of each name in the column list fixes its bind index 1 to 15 in bind, so
         * adding or moving a column means changing both together. OR REPLACE removes a conflicting
         * row and writes this one in its place.
         */
        override fun createQuery(): String {
            val replace =
                "INSERT OR REPLACE INTO `t_eorzea_alarms` (`id`,`aid`,`cid`,`base_time`,`repeat`,`hours`,`mins`,`description`,`sound`,`minutes_before`,`category`,`device_time_zone`,`active`,`reserve_time`,`supposed_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            return replace
        }

        /**
         * Nullable properties are bound as SQL NULL when null and as values otherwise. A null id
         * is written as NULL, leaving the stored id to the table's own definition.
         */
        override fun bind(statement: SupportSQLiteStatement, entity: EorzeaAlarm) {
            if (entity.id != null) {
                statement.bindLong(1, entity.id!!.toLong())
            } else {
                statement.bindNull(1)
            }
            if (entity.aid != null) {
                statement.bindString(2, entity.aid!!)
            } else {
                statement.bindNull(2)
            }
            if (entity.cid != null) {
                statement.bindString(3, entity.cid!!)
            } else {
                statement.bindNull(3)
            }
            if (entity.baseTime != null) {
                statement.bindString(4, entity.baseTime!!)
            } else {
                statement.bindNull(4)
            }
            // repeat is stored as 1 or 0; the readers map any non-zero value back to true.
            statement.bindLong(5, if (entity.repeat) 1L else 0L)
            // Int properties are widened to Long because the statement binds integers only through
            // bindLong.
            statement.bindLong(6, entity.hours.toLong())
            statement.bindLong(7, entity.mins.toLong())
            if (entity.description != null) {
                statement.bindString(8, entity.description!!)
            } else {
                statement.bindNull(8)
            }
            if (entity.sound != null) {
                statement.bindString(9, entity.sound!!)
            } else {
                statement.bindNull(9)
            }
            statement.bindLong(10, entity.minutesBefore.toLong())
            statement.bindLong(11, entity.category.toLong())
            if (entity.deviceTimeZone != null) {
                statement.bindString(12, entity.deviceTimeZone!!)
            } else {
                statement.bindNull(12)
            }
            // Written as 1 or 0, which is what the active = 1 filters in getTask and getTasks test
            // for.
            statement.bindLong(13, if (entity.active) 1L else 0L)
            // getTask compares this column with its s_time argument using >, so stored values and
            // that argument must use the same unit.
            statement.bindLong(14, entity.reserveTime)
            // supposed_time can later be overwritten in place by updateTask without rewriting the
            // rest of the row.
            statement.bindLong(15, entity.supposedTime)
        }
    }
}
