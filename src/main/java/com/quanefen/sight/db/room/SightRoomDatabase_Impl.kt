/*
 * Backs the abstract SightRoomDatabase with a concrete Room database of 23 tables at schema
 * version 16. It creates, drops, validates and clears those tables, registers them with the
 * invalidation tracker, and hands out one lazily built DAO object per accessor. Room calls
 * createOpenHelper while the database is built, and the RoomOpenHelper it wraps then drives
 * createAllTables, the migrate hooks, onValidateSchema and onOpen when the file is first opened.
 * The same 23 table names are written out in createInvalidationTracker, clearAllTables,
 * createAllTables, dropAllTables and onValidateSchema, so a table added or renamed in one place
 * must change in all of them.
 */
package com.quanefen.sight.db.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.RoomOpenHelper.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import chat.room.ChatRoomDao
import app.db.dao2.AddressBookCache
import app.db.dao2.AddressBookDaoImpl
import app.db.dao2.AddressBookSectionDaoImpl
import app.db.dao2.AlarmDaoImpl
import app.db.dao2.ChatRoomLocalValueDao
import app.db.dao2.CharacterStore
import app.db.dao2.ChatMemberDao
import app.db.dao2.ChatMessageStore
import app.db.dao2.ChatRoomDaoImpl
import app.db.dao2.CompletedQuestDao
import app.db.dao2.CompletedQuestDaoImpl
import app.db.dao2.FcDetailDaoImpl
import app.db.dao2.HomeGridMenuDaoImpl
import app.db.dao2.HomeStyleDaoImpl
import app.db.dao2.IndexedEntryDao
import app.db.dao2.MessageDaoImpl
import app.db.dao2.PairLookup
import app.db.dao2.ProfileDao
import app.db.dao2.RecordStore
import app.db.dao2.RetainerDao
import app.db.dao2.RetainerSettingsDao
import app.db.dao2.ResourceVersionDao
import app.db.dao2.ResourceVersionDaoImpl
import app.db.dao2.RoomLocalValueDao
import app.db.dao2.SalesNotificationDaoImpl
import app.db.dao2.SatisfactionDao
import app.db.dao2.SatisfactionDataDao
import app.db.dao2.FirestoreChatMemberDao
import app.db.dao2.SatisfactionWidgetDao
import app.db.dao2.ScripDao
import app.db.dao2.ScripSink
import dao.ScripSinkImpl
import app.db.dao2.ScripSource
import app.db.dao2.ScripWidgetRelationDao_Impl
import app.db.dao2.SettingsDao
import app.db.dao2.RetainerSettingsDao_Impl
import app.db.dao2.StampDaoImpl
import app.db.dao2.StyleRecordDao
import app.db.dao2.FcDetailDao
import app.db.dao2.TaskListDao
import app.db.dao2.TomestoneDao
import app.db.dao2.TomestoneDao_Impl
import app.db.dao2.TomestoneStore
import app.db.dao2.TomestoneWidgetDao
import app.db.dao2.VentureHistoryDaoImpl
import app.db.dao2.WidgetRecordStore
import app.db.dao2.FirestoreChatRoomDao

/**
 * Every DAO field below is a Kotlin lazy in the default synchronized mode. The first call to an
 * accessor builds the object on whichever thread asks, passing this database to its constructor,
 * and every later call from any thread gets that same instance. Nothing is built for a DAO that is
 * never requested.
 */
class SightRoomDatabase_Impl : SightRoomDatabase() {
    /**
     * Built on the first eventDao() call as a StampDaoImpl over this database. Callers see it only
     * through the IndexedEntryDao type.
     */
    private val _eventDao: Lazy<IndexedEntryDao> = lazy {
        StampDaoImpl(this)
    }

    /**
     * Backs eventCategoryDao(): a single HomeGridMenuDaoImpl, exposed only through the SettingsDao
     * type.
     */
    private val _eventCategoryDao: Lazy<SettingsDao> = lazy {
        HomeGridMenuDaoImpl(this)
    }

    /**
     * Backs dutyDao(). The HomeStyleDaoImpl is created once and shared as a CharacterStore.
     */
    private val _dutyDao: Lazy<CharacterStore> = lazy {
        HomeStyleDaoImpl(this)
    }

    /**
     * Backs dutyCategoryDao() with one ResourceVersionDaoImpl, typed as ResourceVersionDao.
     */
    private val _dutyCategoryDao: Lazy<ResourceVersionDao> = lazy {
        ResourceVersionDaoImpl(this)
    }

    /**
     * Backs raidDao(). The SalesNotificationDaoImpl built here is the StyleRecordDao handed to
     * callers.
     */
    private val _raidDao: Lazy<StyleRecordDao> = lazy {
        SalesNotificationDaoImpl(this)
    }

    /**
     * Backs raidCategoryDao(). It holds the VentureHistoryDaoImpl that is served as a RecordStore.
     */
    private val _raidCategoryDao: Lazy<RecordStore> = lazy {
        VentureHistoryDaoImpl(this)
    }

    /**
     * Backs mountDao() with a single RetainerSettingsDao_Impl.
     */
    private val _mountDao: Lazy<RetainerSettingsDao> = lazy {
        RetainerSettingsDao_Impl(this)
    }

    /**
     * Backs minionDao(). The PairLookup here is a ChatRoomDao from the chat.room package, which is
     * a different class from the ChatRoomDaoImpl held by _progressDao.
     */
    private val _minionDao: Lazy<PairLookup> = lazy {
        ChatRoomDao(this)
    }

    /**
     * Backs itemDao(). A SatisfactionWidgetDao serves as the SatisfactionDataDao.
     */
    private val _itemDao: Lazy<SatisfactionDataDao> = lazy {
        SatisfactionWidgetDao(this)
    }

    /**
     * Backs itemCategoryDao(). A SatisfactionDao serves as the TaskListDao.
     */
    private val _itemCategoryDao: Lazy<TaskListDao> = lazy {
        SatisfactionDao(this)
    }

    /**
     * Backs recipeDao(). The ScripDao built here is the WidgetRecordStore returned to callers.
     */
    private val _recipeDao: Lazy<WidgetRecordStore> = lazy {
        ScripDao(this)
    }

    /**
     * Backs recipeCategoryDao() with a ScripWidgetRelationDao_Impl, typed as ScripSource.
     */
    private val _recipeCategoryDao: Lazy<ScripSource> = lazy {
        ScripWidgetRelationDao_Impl(this)
    }

    /**
     * Backs craftDao() with a single TomestoneDao_Impl.
     */
    private val _craftDao: Lazy<TomestoneDao> = lazy {
        TomestoneDao_Impl(this)
    }

    /**
     * Backs craftCategoryDao(). The TomestoneWidgetDao is exposed as a TomestoneStore.
     */
    private val _craftCategoryDao: Lazy<TomestoneStore> = lazy {
        TomestoneWidgetDao(this)
    }

    /**
     * Backs cacheDao(). The AddressBookDaoImpl is exposed as a ProfileDao.
     */
    private val _cacheDao: Lazy<ProfileDao> = lazy {
        AddressBookDaoImpl(this)
    }

    /**
     * Backs tagDao(). The AddressBookSectionDaoImpl is exposed as an AddressBookCache.
     */
    private val _tagDao: Lazy<AddressBookCache> = lazy {
        AddressBookSectionDaoImpl(this)
    }

    /**
     * Backs itemAcquisitionDateDao() with one CompletedQuestDaoImpl.
     */
    private val _itemAcquisitionDateDao: Lazy<CompletedQuestDao> = lazy {
        CompletedQuestDaoImpl(this)
    }

    /**
     * Backs characterDao(). The AlarmDaoImpl is exposed through the RetainerDao type.
     */
    private val _characterDao: Lazy<RetainerDao> = lazy {
        AlarmDaoImpl(this)
    }

    /**
     * Backs retainerDao(). The FcDetailDaoImpl is exposed as an FcDetailDao.
     */
    private val _retainerDao: Lazy<FcDetailDao> = lazy {
        FcDetailDaoImpl(this)
    }

    /**
     * Backs favoriteDao(). The ChatMemberDao is exposed as a FirestoreChatMemberDao.
     */
    private val _favoriteDao: Lazy<FirestoreChatMemberDao> = lazy {
        ChatMemberDao(this)
    }

    /**
     * Backs noteDao(). The MessageDaoImpl is exposed as a ChatMessageStore.
     */
    private val _noteDao: Lazy<ChatMessageStore> = lazy {
        MessageDaoImpl(this)
    }

    /**
     * Backs alarmDao(). The ScripSinkImpl comes from the dao package and is exposed as a
     * ScripSink.
     */
    private val _alarmDao: Lazy<ScripSink> = lazy {
        ScripSinkImpl(this)
    }

    /**
     * Backs progressDao() with a ChatRoomDaoImpl, typed as FirestoreChatRoomDao.
     */
    private val _progressDao: Lazy<FirestoreChatRoomDao> = lazy {
        ChatRoomDaoImpl(this)
    }

    /**
     * Backs settingDao(). The RoomLocalValueDao is exposed as a ChatRoomLocalValueDao.
     */
    private val _settingDao: Lazy<ChatRoomLocalValueDao> = lazy {
        RoomLocalValueDao(this)
    }

    /**
     * Room calls this once while the database is built. The tracker watches only the table names
     * passed here, so a write to any other table would never reach observers. The list holds the
     * same 23 tables that createAllTables creates.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        // Stays empty because createAllTables makes no FTS table, so no table name has to be
        // mapped to a shadow content table.
        val shadowTablesMap = mutableMapOf<String, String>()
        // Stays empty because the schema declares no views, so no view name has to expand to
        // underlying tables.
        val viewTables = mutableMapOf<String, Set<String>>()
        // Each name must match a created table exactly. The tracker keys its bookkeeping by these
        // names, so an observer that names a table missing from this list is not matched to any
        // tracked table. The order of the names does not change which writes are seen.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "t_firestorechat_rooms",
                "t_firestorechat_messages", "t_firestorechat_reactions", "t_firestorechat_stamps",
                "t_firestorechat_members", "t_firestorechat_room_local_values",
                "t_address_books", "t_address_book_sections", "t_fc_details",
                "t_market_sales_notification", "t_tomestone_datas", "t_tomestone_widget_relations",
                "t_scrip_datas", "t_scrip_widget_relations", "t_satisfaction_datas",
                "t_satisfaction_widget_relations", "t_retainer_venture_history",
                "t_completed_quests", "t_last_referenced_resource_version", "t_home_grid_menu",
                "t_home_style_settings", "t_venture_task_list_settings", "t_eorzea_alarms")
    }

    /** Deletes every row of the 23 tables in one transaction, then compacts the file. */
    override fun clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        // The deletes, checkpoint and VACUUM below all block until they finish.
        super.assertNotMainThread()
        // Getting the writable database opens the file if it is not yet open. That open can itself
        // run createAllTables or a migration through the open helper before the first delete.
        val _db = super.openHelper.writableDatabase
        // Whatever happens inside the try, the finally block ends the transaction and then
        // attempts the checkpoint and the VACUUM.
        try {
            // The transaction begins through RoomDatabase rather than on _db directly, so Room's
            // own thread check and bookkeeping run first. All 23 deletes then commit together or
            // roll back together.
            super.beginTransaction()
            // A DELETE without a WHERE clause empties the table but keeps its definition and
            // indices. The order of these statements does not matter, because none of the tables
            // declares a foreign key.
            _db.execSQL("DELETE FROM `t_firestorechat_rooms`")
            _db.execSQL("DELETE FROM `t_firestorechat_messages`")
            _db.execSQL("DELETE FROM `t_firestorechat_reactions`")
            _db.execSQL("DELETE FROM `t_firestorechat_stamps`")
            _db.execSQL("DELETE FROM `t_firestorechat_members`")
            _db.execSQL("DELETE FROM `t_firestorechat_room_local_values`")
            _db.execSQL("DELETE FROM `t_address_books`")
            _db.execSQL("DELETE FROM `t_address_book_sections`")
            _db.execSQL("DELETE FROM `t_fc_details`")
            _db.execSQL("DELETE FROM `t_market_sales_notification`")
            _db.execSQL("DELETE FROM `t_tomestone_datas`")
            _db.execSQL("DELETE FROM `t_tomestone_widget_relations`")
            _db.execSQL("DELETE FROM `t_scrip_datas`")
            _db.execSQL("DELETE FROM `t_scrip_widget_relations`")
            _db.execSQL("DELETE FROM `t_satisfaction_datas`")
            _db.execSQL("DELETE FROM `t_satisfaction_widget_relations`")
            _db.execSQL("DELETE FROM `t_retainer_venture_history`")
            _db.execSQL("DELETE FROM `t_completed_quests`")
            _db.execSQL("DELETE FROM `t_last_referenced_resource_version`")
            _db.execSQL("DELETE FROM `t_home_grid_menu`")
            _db.execSQL("DELETE FROM `t_home_style_settings`")
            _db.execSQL("DELETE FROM `t_venture_task_list_settings`")
            _db.execSQL("DELETE FROM `t_eorzea_alarms`")
            // Reached only when every DELETE succeeded. If any DELETE throws, the transaction ends
            // without this mark and every deletion made so far is rolled back.
            super.setTransactionSuccessful()
        } finally {
            // Runs on success and on failure alike. When a caller already holds an outer
            // transaction, ending this nested one does not commit anything yet.
            super.endTransaction()
            // Forces a full write-ahead-log checkpoint so that pages changed by the deletes are
            // written into the main file before VACUUM. The returned cursor is closed at once
            // because only the side effect matters. This runs even after a failed delete, since it
            // sits in the finally block.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite refuses VACUUM inside an open transaction, so the step is skipped while a
            // caller still holds an outer one. In that case the rows are still gone, but the file
            // keeps its size.
            if (!_db.inTransaction()) {
                // Rebuilds the database file so that the space freed by the deletes is released.
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Room calls this once during build, with the builder's configuration. The returned helper
     * opens the file only when a readable or writable database is first requested, and only then
     * do the delegate callbacks below run.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The 16 passed to Delegate is the schema version. A file at a lower version goes through
        // migration or destructive recreation. The two strings passed after the delegate are the
        // expected identity hash and a legacy hash, and together they decide whether an existing
        // file's schema is accepted.
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(16) {
            // Runs on a new file, and again right after dropAllTables when the schema is rebuilt
            // destructively. IF NOT EXISTS makes each statement a no-op for a table that is
            // already present, such as one in a prepackaged file, which onValidateSchema checks
            // afterwards.
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // The chat-room table is keyed by the pair (my_cid, rid) in that order, so one rid
                // may appear once for each my_cid value. onValidateSchema expects my_cid at key
                // position 1 and rid at position 2.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_firestorechat_rooms` (`rid` TEXT NOT NULL, `relation_id` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `chat_type` TEXT NOT NULL, `group_name` TEXT NOT NULL, `group_icon_no` INTEGER NOT NULL, `group_icon_cid` TEXT NOT NULL, `group_member_counts` INTEGER NOT NULL, `group_kicker_name` TEXT NOT NULL, `group_kicker_cid` TEXT NOT NULL, `talk_member_cid` TEXT NOT NULL, `push_status` INTEGER NOT NULL, `display_status` TEXT NOT NULL, `group_kicked_at_ns` INTEGER NOT NULL, `last_message_at_ns` INTEGER NOT NULL, `created_at_ns` INTEGER NOT NULL, `updated_at_ns` INTEGER NOT NULL, `joined_at_ns` INTEGER NOT NULL, `last_read_at_ns` INTEGER NOT NULL, PRIMARY KEY(`my_cid`, `rid`))")
                // Messages are keyed by (my_cid, rid, uuid). A uuid therefore only has to be
                // unique within one rid for one my_cid, and the same uuid under another room is a
                // separate row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_firestorechat_messages` (`uuid` TEXT NOT NULL, `rid` TEXT NOT NULL, `cid` TEXT NOT NULL, `type` TEXT NOT NULL, `text` TEXT NOT NULL, `relation_id` TEXT NOT NULL, `message_args` TEXT NOT NULL, `message_args_cids` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `sub_type` TEXT NOT NULL, `created_at_ns` INTEGER NOT NULL, `updated_at_ns` INTEGER NOT NULL, `reaction_updated_at_ns` INTEGER NOT NULL, PRIMARY KEY(`my_cid`, `rid`, `uuid`))")
                // The four-column key (my_cid, cid, message_uuid, emoji_tag) allows one row per
                // emoji_tag for each cid on a message. timestamp and display_order are outside the
                // key, so inserting a row with the same four key values collides with the existing
                // one.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_firestorechat_reactions` (`cid` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `message_uuid` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `emoji_tag` TEXT NOT NULL, `display_order` INTEGER NOT NULL, PRIMARY KEY(`my_cid`, `cid`, `message_uuid`, `emoji_tag`))")
                // Every column belongs to the key, so two rows are distinct only when key,
                // display_order and stamp_count do not all match.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_firestorechat_stamps` (`key` INTEGER NOT NULL, `display_order` INTEGER NOT NULL, `stamp_count` INTEGER NOT NULL, PRIMARY KEY(`key`, `display_order`, `stamp_count`))")
                // One row per (my_cid, rid, cid). The same cid can be listed under many rooms and
                // under many my_cid values.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_firestorechat_members` (`rid` TEXT NOT NULL, `relation_id` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `cid` TEXT NOT NULL, PRIMARY KEY(`my_cid`, `rid`, `cid`))")
                // Uses the same (my_cid, rid) key as the chat-room table, so each room has at most
                // one row of unread count and last-activity timestamps per my_cid.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_firestorechat_room_local_values` (`rid` TEXT NOT NULL, `relation_id` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `unread_count` INTEGER NOT NULL, `last_created_at_ns` INTEGER NOT NULL, `last_reaction_at_ns` INTEGER NOT NULL, `last_updated_at_ns` INTEGER NOT NULL, PRIMARY KEY(`my_cid`, `rid`))")
                // address_book_id alone is the primary key. The unique index created next adds a
                // second rule on top of it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_address_books` (`address_book_id` TEXT NOT NULL, `section_id` TEXT NOT NULL, `cid` TEXT NOT NULL, `accid` INTEGER NOT NULL, `character_name` TEXT NOT NULL, `dc_name` TEXT NOT NULL, `world` TEXT NOT NULL, `portrait` TEXT NOT NULL, `is_sight_user` INTEGER NOT NULL, `is_visible_online_status` INTEGER NOT NULL, `has_deleted` INTEGER NOT NULL, PRIMARY KEY(`address_book_id`))")
                // The index allows a cid at most once per section_id. Its name, uniqueness and
                // column order must match the Index that onValidateSchema builds for
                // t_address_books, or the schema check fails.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_address_books_section_id_cid` ON `t_address_books` (`section_id`, `cid`)")
                // `order` is quoted with backticks because ORDER is an SQL keyword. Any
                // hand-written query against this column needs the same quoting.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_address_book_sections` (`section_id` TEXT NOT NULL, `section_type` TEXT NOT NULL, `section_name` TEXT NOT NULL, `dc_name` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`section_id`))")
                // Keyed by (fcid, my_cid), so the same fcid is stored separately for each my_cid.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_fc_details` (`fcid` TEXT NOT NULL, `rid` TEXT NOT NULL, `my_cid` TEXT NOT NULL, `name` TEXT NOT NULL, `chat_room_operate_status` TEXT NOT NULL, `master_cid` TEXT NOT NULL, `lodestone_path` TEXT NOT NULL, `crest_base_path` TEXT NOT NULL, `crest_frame_path` TEXT NOT NULL, `crest_symbol_path` TEXT NOT NULL, PRIMARY KEY(`fcid`, `my_cid`))")
                // my_cid is the only key column, so each my_cid has at most one notification
                // setting row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_market_sales_notification` (`my_cid` TEXT NOT NULL, `interval` TEXT NOT NULL, `time_range` TEXT NOT NULL, `time_range_value` TEXT NOT NULL, PRIMARY KEY(`my_cid`))")
                // One row per cid. warning, maintenance and data are all required text.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_tomestone_datas` (`cid` TEXT NOT NULL, `warning` TEXT NOT NULL, `maintenance` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`cid`))")
                // Keyed by wid alone, so one cid can be related to many wid rows, but each wid
                // maps to exactly one cid and config.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_tomestone_widget_relations` (`wid` TEXT NOT NULL, `cid` TEXT NOT NULL, `config` TEXT NOT NULL, PRIMARY KEY(`wid`))")
                // Same shape as the tomestone data table: one row per cid with warning,
                // maintenance and data text.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_scrip_datas` (`cid` TEXT NOT NULL, `warning` TEXT NOT NULL, `maintenance` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`cid`))")
                // Same shape as the tomestone widget relations: wid is the key and cid may repeat.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_scrip_widget_relations` (`wid` TEXT NOT NULL, `cid` TEXT NOT NULL, `config` TEXT NOT NULL, PRIMARY KEY(`wid`))")
                // Keyed by (cid, npc_id), so a cid holds one row for each npc_id value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_satisfaction_datas` (`cid` TEXT NOT NULL, `npc_id` INTEGER NOT NULL, `warning` TEXT NOT NULL, `maintenance` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`cid`, `npc_id`))")
                // wid is the key, so each wid has a single cid and config, while a cid may appear
                // under several wid values.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_satisfaction_widget_relations` (`wid` TEXT NOT NULL, `cid` TEXT NOT NULL, `config` TEXT NOT NULL, PRIMARY KEY(`wid`))")
                // The four-column key (retainer_id, cid, class_job, task_id) keeps one
                // requested_at per task for each retainer, cid and class_job.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_retainer_venture_history` (`retainer_id` TEXT NOT NULL, `cid` TEXT NOT NULL, `class_job` TEXT NOT NULL, `task_id` INTEGER NOT NULL, `requested_at` INTEGER NOT NULL, PRIMARY KEY(`retainer_id`, `cid`, `class_job`, `task_id`))")
                // Both columns form the key, so a (cid, quest) pair is stored at most once.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_completed_quests` (`cid` TEXT NOT NULL, `quest` INTEGER NOT NULL, PRIMARY KEY(`cid`, `quest`))")
                // One version string per cid.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_last_referenced_resource_version` (`cid` TEXT NOT NULL, `version` TEXT NOT NULL, PRIMARY KEY(`cid`))")
                // id is a text key. timezone is the only column in this table without NOT NULL,
                // and the validator marks it as nullable to match.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_home_grid_menu` (`id` TEXT NOT NULL, `cid` TEXT NOT NULL, `type` TEXT NOT NULL, `order` INTEGER NOT NULL, `page` INTEGER NOT NULL, `timezone` INTEGER, PRIMARY KEY(`id`))")
                // One style row per cid.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_home_style_settings` (`cid` TEXT NOT NULL, `total_page` INTEGER NOT NULL, `text_color` TEXT NOT NULL, `menu_button_color` TEXT NOT NULL, `wallpaper_nex_key` INTEGER NOT NULL, PRIMARY KEY(`cid`))")
                // One task-list setting row per cid.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_venture_task_list_settings` (`cid` TEXT NOT NULL, `default_list` TEXT NOT NULL, `sort_order` TEXT NOT NULL, `show_unavailable` INTEGER NOT NULL, PRIMARY KEY(`cid`))")
                // id is typed exactly INTEGER and is the sole key, so SQLite treats it as an alias
                // of the rowid. Inserting NULL there assigns the next row id, which is why the
                // column is not declared NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_eorzea_alarms` (`id` INTEGER, `aid` TEXT NOT NULL, `cid` TEXT NOT NULL, `base_time` TEXT NOT NULL, `repeat` INTEGER NOT NULL, `hours` INTEGER NOT NULL, `mins` INTEGER NOT NULL, `description` TEXT NOT NULL, `sound` TEXT NOT NULL, `minutes_before` INTEGER NOT NULL, `category` INTEGER NOT NULL, `device_time_zone` TEXT NOT NULL, `active` INTEGER NOT NULL, `reserve_time` INTEGER NOT NULL, `supposed_time` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // Room's own bookkeeping table. It is created after the entity tables and lives
                // outside the invalidation tracker's list.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Stores the same identity hash that is passed to RoomOpenHelper at the end of
                // createOpenHelper, so the two strings must change together. On later opens Room
                // reads this row back, and a value matching neither given hash stops the open with
                // an error. INSERT OR REPLACE overwrites the row on every createAllTables.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8f682fe8eaf973ede44f7fea96f559af')")
            }

            // Room calls this when it recreates the schema instead of migrating, and runs
            // createAllTables right after. room_master_table is not dropped here; its row is
            // replaced when createAllTables runs again.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_rooms`")
                db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_messages`")
                db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_reactions`")
                db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_stamps`")
                db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_members`")
                db.execSQL("DROP TABLE IF EXISTS `t_firestorechat_room_local_values`")
                db.execSQL("DROP TABLE IF EXISTS `t_address_books`")
                db.execSQL("DROP TABLE IF EXISTS `t_address_book_sections`")
                db.execSQL("DROP TABLE IF EXISTS `t_fc_details`")
                db.execSQL("DROP TABLE IF EXISTS `t_market_sales_notification`")
                db.execSQL("DROP TABLE IF EXISTS `t_tomestone_datas`")
                db.execSQL("DROP TABLE IF EXISTS `t_tomestone_widget_relations`")
                db.execSQL("DROP TABLE IF EXISTS `t_scrip_datas`")
                db.execSQL("DROP TABLE IF EXISTS `t_scrip_widget_relations`")
                db.execSQL("DROP TABLE IF EXISTS `t_satisfaction_datas`")
                db.execSQL("DROP TABLE IF EXISTS `t_satisfaction_widget_relations`")
                db.execSQL("DROP TABLE IF EXISTS `t_retainer_venture_history`")
                db.execSQL("DROP TABLE IF EXISTS `t_completed_quests`")
                db.execSQL("DROP TABLE IF EXISTS `t_last_referenced_resource_version`")
                db.execSQL("DROP TABLE IF EXISTS `t_home_grid_menu`")
                db.execSQL("DROP TABLE IF EXISTS `t_home_style_settings`")
                db.execSQL("DROP TABLE IF EXISTS `t_venture_task_list_settings`")
                db.execSQL("DROP TABLE IF EXISTS `t_eorzea_alarms`")
                // The callbacks list comes from the builder and is null when none were registered.
                // Each callback hears about the destructive migration only after all 23 tables are
                // gone.
                val _callbacks = mCallbacks
                if (_callbacks != null) {
                    for (_i in _callbacks.indices) {
                        _callbacks[_i].onDestructiveMigration(db)
                    }
                }
            }

            // Runs after createAllTables on a new file, so builder callbacks can seed rows into
            // tables that already exist.
            override fun onCreate(db: SupportSQLiteDatabase) {
                val _callbacks = mCallbacks
                if (_callbacks != null) {
                    for (_i in _callbacks.indices) {
                        _callbacks[_i].onCreate(db)
                    }
                }
            }

            // Removes any FTS content-sync triggers before migrations run. No table in this schema
            // is FTS, so createAllTables itself adds none.
            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                androidx.room.util.dropFtsSyncTriggers(db)
            }

            // Runs on every open of the file, after any creation or migration has finished.
            override fun onOpen(db: SupportSQLiteDatabase) {
                // Hands the live connection to RoomDatabase so its query and transaction helpers
                // use it. This must come before the callbacks, which may query through the
                // database.
                mDatabase = db
                // Sets up the invalidation tracker's state on this connection. It has to run on
                // each open because that state lives with the connection, and it runs before the
                // callbacks so their work happens with the tracker ready.
                internalInitInvalidationTracker(db)
                val _callbacks = mCallbacks
                if (_callbacks != null) {
                    for (_i in _callbacks.indices) {
                        _callbacks[_i].onOpen(db)
                    }
                }
            }

            // Left empty: with no FTS tables in this schema, there are no content-sync triggers to
            // restore after migration.
            override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            // Builds the expected description of each table, compares it with what TableInfo.read
            // finds in the live file, and stops at the first mismatch. Room calls this after
            // migrations and for a prepackaged file. A false result makes Room throw instead of
            // opening, using the message built here, which names the table and its DTO class.
            override fun onValidateSchema(db: SupportSQLiteDatabase): ValidationResult {
                // The Column arguments are name, declared type, not-null flag, position in the
                // primary key (0 when the column is outside the key), default value and origin.
                // For example, PRIMARY KEY(my_cid, rid) gives my_cid position 1 and rid position
                // 2, which is why rid carries 2 even though it is declared first.
                val _columnsTFirestorechatRooms = mutableMapOf<String, TableInfo.Column>()
                _columnsTFirestorechatRooms["rid"] = TableInfo.Column("rid", "TEXT", true, 2, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["relation_id"] = TableInfo.Column("relation_id", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["my_cid"] = TableInfo.Column("my_cid", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["chat_type"] = TableInfo.Column("chat_type", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["group_name"] = TableInfo.Column("group_name", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["group_icon_no"] = TableInfo.Column("group_icon_no",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["group_icon_cid"] = TableInfo.Column("group_icon_cid",
                        "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["group_member_counts"] =
                        TableInfo.Column("group_member_counts", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["group_kicker_name"] =
                        TableInfo.Column("group_kicker_name", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["group_kicker_cid"] =
                        TableInfo.Column("group_kicker_cid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["talk_member_cid"] =
                        TableInfo.Column("talk_member_cid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["push_status"] = TableInfo.Column("push_status",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["display_status"] = TableInfo.Column("display_status",
                        "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["group_kicked_at_ns"] =
                        TableInfo.Column("group_kicked_at_ns", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["last_message_at_ns"] =
                        TableInfo.Column("last_message_at_ns", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["created_at_ns"] = TableInfo.Column("created_at_ns",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["updated_at_ns"] = TableInfo.Column("updated_at_ns",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["joined_at_ns"] = TableInfo.Column("joined_at_ns",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRooms["last_read_at_ns"] =
                        TableInfo.Column("last_read_at_ns", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                // These sets stay empty, so the live table must also have no foreign keys and no
                // index made by CREATE INDEX. An extra index added by hand would fail the check.
                val _foreignKeysTFirestorechatRooms = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTFirestorechatRooms = mutableSetOf<TableInfo.Index>()
                val _infoTFirestorechatRooms = TableInfo("t_firestorechat_rooms",
                        _columnsTFirestorechatRooms, _foreignKeysTFirestorechatRooms,
                        _indicesTFirestorechatRooms)
                val _existingTFirestorechatRooms = TableInfo.read(db, "t_firestorechat_rooms")
                // Equality compares table name, columns, foreign keys and indices. Columns are
                // keyed by name, so their order in the CREATE statement does not matter, but type,
                // not-null flag and key position do.
                if (!_infoTFirestorechatRooms.equals(_existingTFirestorechatRooms)) {
                    // Returning here skips every later table, so a report names only the first
                    // mismatch. trimIndent strips the shared leading spaces, so the table line,
                    // Expected and Found each start near the left margin.
                    return ValidationResult(false,
                            """
                                    t_firestorechat_rooms(com.quanefen.sight.db.room.dto.FirestoreChatRoomDto).
                                     Expected:
                                    ${_infoTFirestorechatRooms}
                                     Found:
                                    ${_existingTFirestorechatRooms}
                                    """.trimIndent())
                }
                // Key positions follow PRIMARY KEY(my_cid, rid, uuid): my_cid is 1, rid is 2 and
                // uuid is 3. cid is an ordinary column here, unlike in the reactions and members
                // tables.
                val _columnsTFirestorechatMessages = mutableMapOf<String, TableInfo.Column>()
                _columnsTFirestorechatMessages["uuid"] = TableInfo.Column("uuid", "TEXT", true, 3,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatMessages["rid"] = TableInfo.Column("rid", "TEXT", true, 2,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatMessages["cid"] = TableInfo.Column("cid", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatMessages["type"] = TableInfo.Column("type", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatMessages["text"] = TableInfo.Column("text", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatMessages["relation_id"] = TableInfo.Column("relation_id",
                        "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatMessages["message_args"] = TableInfo.Column("message_args",
                        "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatMessages["message_args_cids"] =
                        TableInfo.Column("message_args_cids", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatMessages["my_cid"] = TableInfo.Column("my_cid", "TEXT", true,
                        1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatMessages["sub_type"] = TableInfo.Column("sub_type", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatMessages["created_at_ns"] =
                        TableInfo.Column("created_at_ns", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatMessages["updated_at_ns"] =
                        TableInfo.Column("updated_at_ns", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatMessages["reaction_updated_at_ns"] =
                        TableInfo.Column("reaction_updated_at_ns", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTFirestorechatMessages = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTFirestorechatMessages = mutableSetOf<TableInfo.Index>()
                val _infoTFirestorechatMessages = TableInfo("t_firestorechat_messages",
                        _columnsTFirestorechatMessages, _foreignKeysTFirestorechatMessages,
                        _indicesTFirestorechatMessages)
                val _existingTFirestorechatMessages = TableInfo.read(db, "t_firestorechat_messages")
                if (!_infoTFirestorechatMessages.equals(_existingTFirestorechatMessages)) {
                    return ValidationResult(false,
                            """
                                    t_firestorechat_messages(com.quanefen.sight.db.room.dto.FirestoreChatMessageDto).
                                     Expected:
                                    ${_infoTFirestorechatMessages}
                                     Found:
                                    ${_existingTFirestorechatMessages}
                                    """.trimIndent())
                }
                // Positions follow PRIMARY KEY(my_cid, cid, message_uuid, emoji_tag), giving 1, 2,
                // 3 and 4. timestamp and display_order stay at 0.
                val _columnsTFirestorechatReactions = mutableMapOf<String, TableInfo.Column>()
                _columnsTFirestorechatReactions["cid"] = TableInfo.Column("cid", "TEXT", true, 2,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatReactions["timestamp"] = TableInfo.Column("timestamp",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatReactions["message_uuid"] =
                        TableInfo.Column("message_uuid", "TEXT", true, 3, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatReactions["my_cid"] = TableInfo.Column("my_cid", "TEXT", true,
                        1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatReactions["emoji_tag"] = TableInfo.Column("emoji_tag", "TEXT",
                        true, 4, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatReactions["display_order"] =
                        TableInfo.Column("display_order", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTFirestorechatReactions = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTFirestorechatReactions = mutableSetOf<TableInfo.Index>()
                val _infoTFirestorechatReactions = TableInfo("t_firestorechat_reactions",
                        _columnsTFirestorechatReactions, _foreignKeysTFirestorechatReactions,
                        _indicesTFirestorechatReactions)
                val _existingTFirestorechatReactions = TableInfo.read(db, "t_firestorechat_reactions")
                if (!_infoTFirestorechatReactions.equals(_existingTFirestorechatReactions)) {
                    return ValidationResult(false,
                            """
                                    t_firestorechat_reactions(com.quanefen.sight.db.room.dto.FirestoreChatReactionDto).
                                     Expected:
                                    ${_infoTFirestorechatReactions}
                                     Found:
                                    ${_existingTFirestorechatReactions}
                                    """.trimIndent())
                }
                // All three columns carry a key position, from 1 to 3, because the stamps key
                // spans the whole row.
                val _columnsTFirestorechatStamps = mutableMapOf<String, TableInfo.Column>()
                _columnsTFirestorechatStamps["key"] = TableInfo.Column("key", "INTEGER", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatStamps["display_order"] = TableInfo.Column("display_order",
                        "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatStamps["stamp_count"] = TableInfo.Column("stamp_count",
                        "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTFirestorechatStamps = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTFirestorechatStamps = mutableSetOf<TableInfo.Index>()
                val _infoTFirestorechatStamps = TableInfo("t_firestorechat_stamps",
                        _columnsTFirestorechatStamps, _foreignKeysTFirestorechatStamps,
                        _indicesTFirestorechatStamps)
                val _existingTFirestorechatStamps = TableInfo.read(db, "t_firestorechat_stamps")
                if (!_infoTFirestorechatStamps.equals(_existingTFirestorechatStamps)) {
                    return ValidationResult(false,
                            """
                                    t_firestorechat_stamps(com.quanefen.sight.db.room.dto.FirestoreChatStampDto).
                                     Expected:
                                    ${_infoTFirestorechatStamps}
                                     Found:
                                    ${_existingTFirestorechatStamps}
                                    """.trimIndent())
                }
                // my_cid is 1, rid is 2 and cid is 3, following the members key rather than the
                // declaration order, which starts with rid.
                val _columnsTFirestorechatMembers = mutableMapOf<String, TableInfo.Column>()
                _columnsTFirestorechatMembers["rid"] = TableInfo.Column("rid", "TEXT", true, 2, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatMembers["relation_id"] = TableInfo.Column("relation_id",
                        "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatMembers["my_cid"] = TableInfo.Column("my_cid", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatMembers["cid"] = TableInfo.Column("cid", "TEXT", true, 3, null,
                        TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTFirestorechatMembers = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTFirestorechatMembers = mutableSetOf<TableInfo.Index>()
                val _infoTFirestorechatMembers = TableInfo("t_firestorechat_members",
                        _columnsTFirestorechatMembers, _foreignKeysTFirestorechatMembers,
                        _indicesTFirestorechatMembers)
                val _existingTFirestorechatMembers = TableInfo.read(db, "t_firestorechat_members")
                if (!_infoTFirestorechatMembers.equals(_existingTFirestorechatMembers)) {
                    return ValidationResult(false,
                            """
                                    t_firestorechat_members(com.quanefen.sight.db.room.dto.FirestoreChatMemberDto).
                                     Expected:
                                    ${_infoTFirestorechatMembers}
                                     Found:
                                    ${_existingTFirestorechatMembers}
                                    """.trimIndent())
                }
                // Uses the same (my_cid, rid) key positions as the chat-room table. The four
                // counter and timestamp columns stay at 0.
                val _columnsTFirestorechatRoomLocalValues = mutableMapOf<String, TableInfo.Column>()
                _columnsTFirestorechatRoomLocalValues["rid"] = TableInfo.Column("rid", "TEXT", true, 2,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRoomLocalValues["relation_id"] =
                        TableInfo.Column("relation_id", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRoomLocalValues["my_cid"] =
                        TableInfo.Column("my_cid", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRoomLocalValues["unread_count"] =
                        TableInfo.Column("unread_count", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRoomLocalValues["last_created_at_ns"] =
                        TableInfo.Column("last_created_at_ns", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRoomLocalValues["last_reaction_at_ns"] =
                        TableInfo.Column("last_reaction_at_ns", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFirestorechatRoomLocalValues["last_updated_at_ns"] =
                        TableInfo.Column("last_updated_at_ns", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTFirestorechatRoomLocalValues = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTFirestorechatRoomLocalValues = mutableSetOf<TableInfo.Index>()
                val _infoTFirestorechatRoomLocalValues = TableInfo("t_firestorechat_room_local_values",
                        _columnsTFirestorechatRoomLocalValues,
                        _foreignKeysTFirestorechatRoomLocalValues,
                        _indicesTFirestorechatRoomLocalValues)
                val _existingTFirestorechatRoomLocalValues = TableInfo.read(db,
                        "t_firestorechat_room_local_values")
                if (!_infoTFirestorechatRoomLocalValues.equals(_existingTFirestorechatRoomLocalValues)) {
                    return ValidationResult(false,
                            """
                                    t_firestorechat_room_local_values(com.quanefen.sight.db.room.dto.FirestoreChatRoomLocalValueDto).
                                     Expected:
                                    ${_infoTFirestorechatRoomLocalValues}
                                     Found:
                                    ${_existingTFirestorechatRoomLocalValues}
                                    """.trimIndent())
                }
                // Only address_book_id has a key position. Unlike every other table here, this one
                // also expects an index in the live file.
                val _columnsTAddressBooks = mutableMapOf<String, TableInfo.Column>()
                _columnsTAddressBooks["address_book_id"] = TableInfo.Column("address_book_id", "TEXT",
                        true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTAddressBooks["section_id"] = TableInfo.Column("section_id", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTAddressBooks["cid"] = TableInfo.Column("cid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTAddressBooks["accid"] = TableInfo.Column("accid", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTAddressBooks["character_name"] = TableInfo.Column("character_name", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTAddressBooks["dc_name"] = TableInfo.Column("dc_name", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTAddressBooks["world"] = TableInfo.Column("world", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTAddressBooks["portrait"] = TableInfo.Column("portrait", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTAddressBooks["is_sight_user"] = TableInfo.Column("is_sight_user", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTAddressBooks["is_visible_online_status"] =
                        TableInfo.Column("is_visible_online_status", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTAddressBooks["has_deleted"] = TableInfo.Column("has_deleted", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTAddressBooks = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTAddressBooks = mutableSetOf<TableInfo.Index>()
                // Declared unique, with section_id then cid, both ascending, to mirror the CREATE
                // UNIQUE INDEX in createAllTables. A live index that is not unique, or that lists
                // cid first, would not be equal.
                _indicesTAddressBooks.add(TableInfo.Index("index_t_address_books_section_id_cid",
                        true, listOf("section_id", "cid"), listOf("ASC", "ASC")))
                val _infoTAddressBooks = TableInfo("t_address_books", _columnsTAddressBooks,
                        _foreignKeysTAddressBooks, _indicesTAddressBooks)
                val _existingTAddressBooks = TableInfo.read(db, "t_address_books")
                if (!_infoTAddressBooks.equals(_existingTAddressBooks)) {
                    return ValidationResult(false,
                            """
                                    t_address_books(com.quanefen.sight.db.room.dto.AddressBookCharacterDto).
                                     Expected:
                                    ${_infoTAddressBooks}
                                     Found:
                                    ${_existingTAddressBooks}
                                    """.trimIndent())
                }
                // Here `order` is plain text, because the name is a map key and a column name for
                // comparison, not SQL to be parsed.
                val _columnsTAddressBookSections = mutableMapOf<String, TableInfo.Column>()
                _columnsTAddressBookSections["section_id"] = TableInfo.Column("section_id", "TEXT",
                        true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTAddressBookSections["section_type"] = TableInfo.Column("section_type",
                        "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTAddressBookSections["section_name"] = TableInfo.Column("section_name", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTAddressBookSections["dc_name"] = TableInfo.Column("dc_name", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTAddressBookSections["order"] = TableInfo.Column("order", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTAddressBookSections = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTAddressBookSections = mutableSetOf<TableInfo.Index>()
                val _infoTAddressBookSections = TableInfo("t_address_book_sections",
                        _columnsTAddressBookSections, _foreignKeysTAddressBookSections,
                        _indicesTAddressBookSections)
                val _existingTAddressBookSections = TableInfo.read(db, "t_address_book_sections")
                if (!_infoTAddressBookSections.equals(_existingTAddressBookSections)) {
                    return ValidationResult(false,
                            """
                                    t_address_book_sections(com.quanefen.sight.db.room.dto.AddressBookSectionDto).
                                     Expected:
                                    ${_infoTAddressBookSections}
                                     Found:
                                    ${_existingTAddressBookSections}
                                    """.trimIndent())
                }
                // fcid is 1 and my_cid is 2 although my_cid is declared third, because key
                // position follows the PRIMARY KEY clause, not the column order.
                val _columnsTFcDetails = mutableMapOf<String, TableInfo.Column>()
                _columnsTFcDetails["fcid"] = TableInfo.Column("fcid", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFcDetails["rid"] = TableInfo.Column("rid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFcDetails["my_cid"] = TableInfo.Column("my_cid", "TEXT", true, 2, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFcDetails["name"] = TableInfo.Column("name", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFcDetails["chat_room_operate_status"] =
                        TableInfo.Column("chat_room_operate_status", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTFcDetails["master_cid"] = TableInfo.Column("master_cid", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFcDetails["lodestone_path"] = TableInfo.Column("lodestone_path", "TEXT", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFcDetails["crest_base_path"] = TableInfo.Column("crest_base_path", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFcDetails["crest_frame_path"] = TableInfo.Column("crest_frame_path", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTFcDetails["crest_symbol_path"] = TableInfo.Column("crest_symbol_path", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTFcDetails = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTFcDetails = mutableSetOf<TableInfo.Index>()
                val _infoTFcDetails = TableInfo("t_fc_details", _columnsTFcDetails,
                        _foreignKeysTFcDetails, _indicesTFcDetails)
                val _existingTFcDetails = TableInfo.read(db, "t_fc_details")
                if (!_infoTFcDetails.equals(_existingTFcDetails)) {
                    return ValidationResult(false,
                            """
                                    t_fc_details(com.quanefen.sight.db.room.dto.FcDetailDto).
                                     Expected:
                                    ${_infoTFcDetails}
                                     Found:
                                    ${_existingTFcDetails}
                                    """.trimIndent())
                }
                // my_cid is the sole key column. The three setting columns are required text.
                val _columnsTMarketSalesNotification = mutableMapOf<String, TableInfo.Column>()
                _columnsTMarketSalesNotification["my_cid"] = TableInfo.Column("my_cid", "TEXT", true,
                        1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTMarketSalesNotification["interval"] = TableInfo.Column("interval", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTMarketSalesNotification["time_range"] = TableInfo.Column("time_range", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTMarketSalesNotification["time_range_value"] =
                        TableInfo.Column("time_range_value", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTMarketSalesNotification = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTMarketSalesNotification = mutableSetOf<TableInfo.Index>()
                val _infoTMarketSalesNotification = TableInfo("t_market_sales_notification",
                        _columnsTMarketSalesNotification, _foreignKeysTMarketSalesNotification,
                        _indicesTMarketSalesNotification)
                val _existingTMarketSalesNotification = TableInfo.read(db, "t_market_sales_notification")
                if (!_infoTMarketSalesNotification.equals(_existingTMarketSalesNotification)) {
                    return ValidationResult(false,
                            """
                                    t_market_sales_notification(com.quanefen.sight.db.room.dto.MarketSalesNotificationDto).
                                     Expected:
                                    ${_infoTMarketSalesNotification}
                                     Found:
                                    ${_existingTMarketSalesNotification}
                                    """.trimIndent())
                }
                // A single key column, cid. The other three columns must be non-null TEXT to
                // match.
                val _columnsTTomestoneDatas = mutableMapOf<String, TableInfo.Column>()
                _columnsTTomestoneDatas["cid"] = TableInfo.Column("cid", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTTomestoneDatas["warning"] = TableInfo.Column("warning", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTTomestoneDatas["maintenance"] = TableInfo.Column("maintenance", "TEXT", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTTomestoneDatas["data"] = TableInfo.Column("data", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTTomestoneDatas = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTTomestoneDatas = mutableSetOf<TableInfo.Index>()
                val _infoTTomestoneDatas = TableInfo("t_tomestone_datas", _columnsTTomestoneDatas,
                        _foreignKeysTTomestoneDatas, _indicesTTomestoneDatas)
                val _existingTTomestoneDatas = TableInfo.read(db, "t_tomestone_datas")
                if (!_infoTTomestoneDatas.equals(_existingTTomestoneDatas)) {
                    return ValidationResult(false,
                            """
                                    t_tomestone_datas(com.quanefen.sight.db.room.dto.TomestoneWidgetDto).
                                     Expected:
                                    ${_infoTTomestoneDatas}
                                     Found:
                                    ${_existingTTomestoneDatas}
                                    """.trimIndent())
                }
                // wid is position 1. cid has position 0 because it is not part of the key in this
                // table.
                val _columnsTTomestoneWidgetRelations = mutableMapOf<String, TableInfo.Column>()
                _columnsTTomestoneWidgetRelations["wid"] = TableInfo.Column("wid", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTTomestoneWidgetRelations["cid"] = TableInfo.Column("cid", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTTomestoneWidgetRelations["config"] = TableInfo.Column("config", "TEXT", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTTomestoneWidgetRelations = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTTomestoneWidgetRelations = mutableSetOf<TableInfo.Index>()
                val _infoTTomestoneWidgetRelations = TableInfo("t_tomestone_widget_relations",
                        _columnsTTomestoneWidgetRelations, _foreignKeysTTomestoneWidgetRelations,
                        _indicesTTomestoneWidgetRelations)
                val _existingTTomestoneWidgetRelations = TableInfo.read(db, "t_tomestone_widget_relations")
                if (!_infoTTomestoneWidgetRelations.equals(_existingTTomestoneWidgetRelations)) {
                    return ValidationResult(false,
                            """
                                    t_tomestone_widget_relations(com.quanefen.sight.db.room.dto.TomestoneWidgetRelationDto).
                                     Expected:
                                    ${_infoTTomestoneWidgetRelations}
                                     Found:
                                    ${_existingTTomestoneWidgetRelations}
                                    """.trimIndent())
                }
                // Same four columns and single cid key as the tomestone data table. The two are
                // checked separately because each has its own table name and DTO in the report.
                val _columnsTScripDatas = mutableMapOf<String, TableInfo.Column>()
                _columnsTScripDatas["cid"] = TableInfo.Column("cid", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTScripDatas["warning"] = TableInfo.Column("warning", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTScripDatas["maintenance"] = TableInfo.Column("maintenance", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTScripDatas["data"] = TableInfo.Column("data", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTScripDatas = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTScripDatas = mutableSetOf<TableInfo.Index>()
                val _infoTScripDatas = TableInfo("t_scrip_datas", _columnsTScripDatas,
                        _foreignKeysTScripDatas, _indicesTScripDatas)
                val _existingTScripDatas = TableInfo.read(db, "t_scrip_datas")
                if (!_infoTScripDatas.equals(_existingTScripDatas)) {
                    return ValidationResult(false,
                            """
                                    t_scrip_datas(com.quanefen.sight.db.room.dto.ScripWidgetDto).
                                     Expected:
                                    ${_infoTScripDatas}
                                     Found:
                                    ${_existingTScripDatas}
                                    """.trimIndent())
                }
                // Same layout as the tomestone widget relations: only wid carries a key position.
                val _columnsTScripWidgetRelations = mutableMapOf<String, TableInfo.Column>()
                _columnsTScripWidgetRelations["wid"] = TableInfo.Column("wid", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTScripWidgetRelations["cid"] = TableInfo.Column("cid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTScripWidgetRelations["config"] = TableInfo.Column("config", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTScripWidgetRelations = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTScripWidgetRelations = mutableSetOf<TableInfo.Index>()
                val _infoTScripWidgetRelations = TableInfo("t_scrip_widget_relations",
                        _columnsTScripWidgetRelations, _foreignKeysTScripWidgetRelations,
                        _indicesTScripWidgetRelations)
                val _existingTScripWidgetRelations = TableInfo.read(db, "t_scrip_widget_relations")
                if (!_infoTScripWidgetRelations.equals(_existingTScripWidgetRelations)) {
                    return ValidationResult(false,
                            """
                                    t_scrip_widget_relations(com.quanefen.sight.db.room.dto.ScripWidgetRelationDto).
                                     Expected:
                                    ${_infoTScripWidgetRelations}
                                     Found:
                                    ${_existingTScripWidgetRelations}
                                    """.trimIndent())
                }
                // cid is 1 and npc_id is 2, matching the two-column key that allows one row per
                // npc_id for each cid.
                val _columnsTSatisfactionDatas = mutableMapOf<String, TableInfo.Column>()
                _columnsTSatisfactionDatas["cid"] = TableInfo.Column("cid", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTSatisfactionDatas["npc_id"] = TableInfo.Column("npc_id", "INTEGER", true, 2,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTSatisfactionDatas["warning"] = TableInfo.Column("warning", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTSatisfactionDatas["maintenance"] = TableInfo.Column("maintenance", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTSatisfactionDatas["data"] = TableInfo.Column("data", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTSatisfactionDatas = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTSatisfactionDatas = mutableSetOf<TableInfo.Index>()
                val _infoTSatisfactionDatas = TableInfo("t_satisfaction_datas",
                        _columnsTSatisfactionDatas, _foreignKeysTSatisfactionDatas,
                        _indicesTSatisfactionDatas)
                val _existingTSatisfactionDatas = TableInfo.read(db, "t_satisfaction_datas")
                if (!_infoTSatisfactionDatas.equals(_existingTSatisfactionDatas)) {
                    return ValidationResult(false,
                            """
                                    t_satisfaction_datas(com.quanefen.sight.db.room.dto.SatisfactionWidgetDto).
                                     Expected:
                                    ${_infoTSatisfactionDatas}
                                     Found:
                                    ${_existingTSatisfactionDatas}
                                    """.trimIndent())
                }
                // Only wid carries a key position, the same as in the other two widget relation
                // tables.
                val _columnsTSatisfactionWidgetRelations = mutableMapOf<String, TableInfo.Column>()
                _columnsTSatisfactionWidgetRelations["wid"] = TableInfo.Column("wid", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTSatisfactionWidgetRelations["cid"] = TableInfo.Column("cid", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTSatisfactionWidgetRelations["config"] = TableInfo.Column("config", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTSatisfactionWidgetRelations = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTSatisfactionWidgetRelations = mutableSetOf<TableInfo.Index>()
                val _infoTSatisfactionWidgetRelations = TableInfo("t_satisfaction_widget_relations",
                        _columnsTSatisfactionWidgetRelations,
                        _foreignKeysTSatisfactionWidgetRelations,
                        _indicesTSatisfactionWidgetRelations)
                val _existingTSatisfactionWidgetRelations = TableInfo.read(db,
                        "t_satisfaction_widget_relations")
                if (!_infoTSatisfactionWidgetRelations.equals(_existingTSatisfactionWidgetRelations)) {
                    return ValidationResult(false,
                            """
                                    t_satisfaction_widget_relations(com.quanefen.sight.db.room.dto.SatisfactionWidgetRelationDto).
                                     Expected:
                                    ${_infoTSatisfactionWidgetRelations}
                                     Found:
                                    ${_existingTSatisfactionWidgetRelations}
                                    """.trimIndent())
                }
                // The four key columns carry positions 1 to 4 in PRIMARY KEY order. requested_at
                // is the only column outside the key.
                val _columnsTRetainerVentureHistory = mutableMapOf<String, TableInfo.Column>()
                _columnsTRetainerVentureHistory["retainer_id"] =
                        TableInfo.Column("retainer_id", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTRetainerVentureHistory["cid"] = TableInfo.Column("cid", "TEXT", true, 2, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTRetainerVentureHistory["class_job"] = TableInfo.Column("class_job", "TEXT",
                        true, 3, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTRetainerVentureHistory["task_id"] = TableInfo.Column("task_id", "INTEGER",
                        true, 4, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTRetainerVentureHistory["requested_at"] =
                        TableInfo.Column("requested_at", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTRetainerVentureHistory = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTRetainerVentureHistory = mutableSetOf<TableInfo.Index>()
                val _infoTRetainerVentureHistory = TableInfo("t_retainer_venture_history",
                        _columnsTRetainerVentureHistory, _foreignKeysTRetainerVentureHistory,
                        _indicesTRetainerVentureHistory)
                val _existingTRetainerVentureHistory = TableInfo.read(db, "t_retainer_venture_history")
                if (!_infoTRetainerVentureHistory.equals(_existingTRetainerVentureHistory)) {
                    return ValidationResult(false,
                            """
                                    t_retainer_venture_history(com.quanefen.sight.db.room.dto.RetainerVentureHistoryDto).
                                     Expected:
                                    ${_infoTRetainerVentureHistory}
                                     Found:
                                    ${_existingTRetainerVentureHistory}
                                    """.trimIndent())
                }
                // Both columns are key columns, at positions 1 and 2.
                val _columnsTCompletedQuests = mutableMapOf<String, TableInfo.Column>()
                _columnsTCompletedQuests["cid"] = TableInfo.Column("cid", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTCompletedQuests["quest"] = TableInfo.Column("quest", "INTEGER", true, 2, null,
                        TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTCompletedQuests = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTCompletedQuests = mutableSetOf<TableInfo.Index>()
                val _infoTCompletedQuests = TableInfo("t_completed_quests", _columnsTCompletedQuests,
                        _foreignKeysTCompletedQuests, _indicesTCompletedQuests)
                val _existingTCompletedQuests = TableInfo.read(db, "t_completed_quests")
                if (!_infoTCompletedQuests.equals(_existingTCompletedQuests)) {
                    return ValidationResult(false,
                            """
                                    t_completed_quests(com.quanefen.sight.db.room.dto.CompletedQuestDto).
                                     Expected:
                                    ${_infoTCompletedQuests}
                                     Found:
                                    ${_existingTCompletedQuests}
                                    """.trimIndent())
                }
                // cid is the sole key. version is required text.
                val _columnsTLastReferencedResourceVersion = mutableMapOf<String, TableInfo.Column>()
                _columnsTLastReferencedResourceVersion["cid"] = TableInfo.Column("cid", "TEXT", true,
                        1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTLastReferencedResourceVersion["version"] =
                        TableInfo.Column("version", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTLastReferencedResourceVersion = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTLastReferencedResourceVersion = mutableSetOf<TableInfo.Index>()
                val _infoTLastReferencedResourceVersion = TableInfo("t_last_referenced_resource_version",
                        _columnsTLastReferencedResourceVersion,
                        _foreignKeysTLastReferencedResourceVersion,
                        _indicesTLastReferencedResourceVersion)
                val _existingTLastReferencedResourceVersion = TableInfo.read(db,
                        "t_last_referenced_resource_version")
                if (!_infoTLastReferencedResourceVersion.equals(_existingTLastReferencedResourceVersion)) {
                    return ValidationResult(false,
                            """
                                    t_last_referenced_resource_version(com.quanefen.sight.db.room.dto.LastReferencedResourceVersionDto).
                                     Expected:
                                    ${_infoTLastReferencedResourceVersion}
                                     Found:
                                    ${_existingTLastReferencedResourceVersion}
                                    """.trimIndent())
                }
                // The only nullable ordinary column in the whole schema is timezone, checked
                // below.
                val _columnsTHomeGridMenu = mutableMapOf<String, TableInfo.Column>()
                _columnsTHomeGridMenu["id"] = TableInfo.Column("id", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTHomeGridMenu["cid"] = TableInfo.Column("cid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTHomeGridMenu["type"] = TableInfo.Column("type", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTHomeGridMenu["order"] = TableInfo.Column("order", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTHomeGridMenu["page"] = TableInfo.Column("page", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                // The not-null flag is false because the timezone column is declared without NOT
                // NULL. Adding NOT NULL in one place but not the other would fail validation.
                _columnsTHomeGridMenu["timezone"] = TableInfo.Column("timezone", "INTEGER", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTHomeGridMenu = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTHomeGridMenu = mutableSetOf<TableInfo.Index>()
                val _infoTHomeGridMenu = TableInfo("t_home_grid_menu", _columnsTHomeGridMenu,
                        _foreignKeysTHomeGridMenu, _indicesTHomeGridMenu)
                val _existingTHomeGridMenu = TableInfo.read(db, "t_home_grid_menu")
                if (!_infoTHomeGridMenu.equals(_existingTHomeGridMenu)) {
                    return ValidationResult(false,
                            """
                                    t_home_grid_menu(com.quanefen.sight.db.room.dto.HomeGridMenuDto).
                                     Expected:
                                    ${_infoTHomeGridMenu}
                                     Found:
                                    ${_existingTHomeGridMenu}
                                    """.trimIndent())
                }
                // cid is the key. total_page and wallpaper_nex_key are INTEGER, and the two colour
                // columns are TEXT.
                val _columnsTHomeStyleSettings = mutableMapOf<String, TableInfo.Column>()
                _columnsTHomeStyleSettings["cid"] = TableInfo.Column("cid", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTHomeStyleSettings["total_page"] = TableInfo.Column("total_page", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTHomeStyleSettings["text_color"] = TableInfo.Column("text_color", "TEXT", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTHomeStyleSettings["menu_button_color"] =
                        TableInfo.Column("menu_button_color", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTHomeStyleSettings["wallpaper_nex_key"] =
                        TableInfo.Column("wallpaper_nex_key", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTHomeStyleSettings = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTHomeStyleSettings = mutableSetOf<TableInfo.Index>()
                val _infoTHomeStyleSettings = TableInfo("t_home_style_settings",
                        _columnsTHomeStyleSettings, _foreignKeysTHomeStyleSettings,
                        _indicesTHomeStyleSettings)
                val _existingTHomeStyleSettings = TableInfo.read(db, "t_home_style_settings")
                if (!_infoTHomeStyleSettings.equals(_existingTHomeStyleSettings)) {
                    return ValidationResult(false,
                            """
                                    t_home_style_settings(com.quanefen.sight.db.room.dto.HomeStyleSettingDto).
                                     Expected:
                                    ${_infoTHomeStyleSettings}
                                     Found:
                                    ${_existingTHomeStyleSettings}
                                    """.trimIndent())
                }
                // cid is the key. show_unavailable is stored as INTEGER, like the other flag
                // columns in this schema.
                val _columnsTVentureTaskListSettings = mutableMapOf<String, TableInfo.Column>()
                _columnsTVentureTaskListSettings["cid"] = TableInfo.Column("cid", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTVentureTaskListSettings["default_list"] =
                        TableInfo.Column("default_list", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTVentureTaskListSettings["sort_order"] =
                        TableInfo.Column("sort_order", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTVentureTaskListSettings["show_unavailable"] =
                        TableInfo.Column("show_unavailable", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTVentureTaskListSettings = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTVentureTaskListSettings = mutableSetOf<TableInfo.Index>()
                val _infoTVentureTaskListSettings = TableInfo("t_venture_task_list_settings",
                        _columnsTVentureTaskListSettings, _foreignKeysTVentureTaskListSettings,
                        _indicesTVentureTaskListSettings)
                val _existingTVentureTaskListSettings = TableInfo.read(db, "t_venture_task_list_settings")
                if (!_infoTVentureTaskListSettings.equals(_existingTVentureTaskListSettings)) {
                    return ValidationResult(false,
                            """
                                    t_venture_task_list_settings(com.quanefen.sight.db.room.dto.RetainerVentureTaskListSettingDto).
                                     Expected:
                                    ${_infoTVentureTaskListSettings}
                                     Found:
                                    ${_existingTVentureTaskListSettings}
                                    """.trimIndent())
                }
                // The last table checked. A mismatch here means all 22 earlier tables already
                // matched.
                val _columnsTEorzeaAlarms = mutableMapOf<String, TableInfo.Column>()
                // The not-null flag is false with key position 1 because id is the INTEGER rowid
                // alias, declared without NOT NULL in createAllTables.
                _columnsTEorzeaAlarms["id"] = TableInfo.Column("id", "INTEGER", false, 1, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTEorzeaAlarms["aid"] = TableInfo.Column("aid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTEorzeaAlarms["cid"] = TableInfo.Column("cid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTEorzeaAlarms["base_time"] = TableInfo.Column("base_time", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTEorzeaAlarms["repeat"] = TableInfo.Column("repeat", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTEorzeaAlarms["hours"] = TableInfo.Column("hours", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTEorzeaAlarms["mins"] = TableInfo.Column("mins", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTEorzeaAlarms["description"] = TableInfo.Column("description", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTEorzeaAlarms["sound"] = TableInfo.Column("sound", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTEorzeaAlarms["minutes_before"] = TableInfo.Column("minutes_before", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTEorzeaAlarms["category"] = TableInfo.Column("category", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTEorzeaAlarms["device_time_zone"] = TableInfo.Column("device_time_zone", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTEorzeaAlarms["active"] = TableInfo.Column("active", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY)
                _columnsTEorzeaAlarms["reserve_time"] = TableInfo.Column("reserve_time", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTEorzeaAlarms["supposed_time"] = TableInfo.Column("supposed_time", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _foreignKeysTEorzeaAlarms = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesTEorzeaAlarms = mutableSetOf<TableInfo.Index>()
                val _infoTEorzeaAlarms = TableInfo("t_eorzea_alarms", _columnsTEorzeaAlarms,
                        _foreignKeysTEorzeaAlarms, _indicesTEorzeaAlarms)
                val _existingTEorzeaAlarms = TableInfo.read(db, "t_eorzea_alarms")
                if (!_infoTEorzeaAlarms.equals(_existingTEorzeaAlarms)) {
                    return ValidationResult(false,
                            """
                                    t_eorzea_alarms(com.quanefen.sight.db.room.dto.EorzeaAlarmDto).
                                     Expected:
                                    ${_infoTEorzeaAlarms}
                                     Found:
                                    ${_existingTEorzeaAlarms}
                                    """.trimIndent())
                }
                // Reached only when all 23 tables matched. The message is null because there is
                // nothing to report.
                return ValidationResult(true, null)
            }
        }, "8f682fe8eaf973ede44f7fea96f559af", "5c90a11ac47af04dc3f094952b2e3f24")
        // context and name come from the builder; a null name gives an in-memory database. The two
        // false flags keep the file out of the no-backup directory and do not allow data loss
        // during corruption recovery.
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration(config.context, config.name,
                _openCallback, false, false)
        // The factory also comes from the builder, so the SQLite implementation is chosen there.
        // This class only supplies the configuration and the callback.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    /**
     * Returns an empty list, so no automatic migration exists. An older file can reach version 16
     * only through migrations added on the builder or through destructive recreation.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
        val _autoMigrations = mutableListOf<Migration>()
        return _autoMigrations
    }

    /**
     * Empty, because with no automatic migrations there is no spec class the builder must supply.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _specsSet = mutableSetOf<Class<out AutoMigrationSpec>>()
        return _specsSet
    }

    /**
     * Lists each of the 24 DAO types with an empty list, which records that none of them needs a
     * type converter. Room checks converters given to the builder against this map.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = mutableMapOf<Class<*>, List<Class<*>>>()
        _typeConvertersMap.put(FirestoreChatRoomDao::class.java, emptyList())
        _typeConvertersMap.put(ChatMessageStore::class.java, emptyList())
        _typeConvertersMap.put(ScripSink::class.java, emptyList())
        _typeConvertersMap.put(IndexedEntryDao::class.java, emptyList())
        _typeConvertersMap.put(FirestoreChatMemberDao::class.java, emptyList())
        _typeConvertersMap.put(ChatRoomLocalValueDao::class.java, emptyList())
        _typeConvertersMap.put(PairLookup::class.java, emptyList())
        _typeConvertersMap.put(ProfileDao::class.java, emptyList())
        _typeConvertersMap.put(AddressBookCache::class.java, emptyList())
        _typeConvertersMap.put(FcDetailDao::class.java, emptyList())
        _typeConvertersMap.put(StyleRecordDao::class.java, emptyList())
        _typeConvertersMap.put(TomestoneDao::class.java, emptyList())
        _typeConvertersMap.put(TomestoneStore::class.java, emptyList())
        _typeConvertersMap.put(WidgetRecordStore::class.java, emptyList())
        _typeConvertersMap.put(ScripSource::class.java, emptyList())
        _typeConvertersMap.put(TaskListDao::class.java, emptyList())
        _typeConvertersMap.put(SatisfactionDataDao::class.java, emptyList())
        _typeConvertersMap.put(RecordStore::class.java, emptyList())
        _typeConvertersMap.put(CompletedQuestDao::class.java, emptyList())
        _typeConvertersMap.put(ResourceVersionDao::class.java, emptyList())
        _typeConvertersMap.put(SettingsDao::class.java, emptyList())
        _typeConvertersMap.put(CharacterStore::class.java, emptyList())
        _typeConvertersMap.put(RetainerSettingsDao::class.java, emptyList())
        _typeConvertersMap.put(RetainerDao::class.java, emptyList())
        return _typeConvertersMap
    }

    /**
     * Each accessor returns its field's lazy value, which builds the DAO on first use. Every later
     * call returns the same object.
     */
    public override fun eventDao(): IndexedEntryDao = _eventDao.value

    public override fun eventCategoryDao(): SettingsDao = _eventCategoryDao.value

    public override fun dutyDao(): CharacterStore = _dutyDao.value

    public override fun dutyCategoryDao(): ResourceVersionDao = _dutyCategoryDao.value

    public override fun raidDao(): StyleRecordDao = _raidDao.value

    public override fun raidCategoryDao(): RecordStore = _raidCategoryDao.value

    public override fun mountDao(): RetainerSettingsDao = _mountDao.value

    /**
     * Returns the chat.room ChatRoomDao built by _minionDao, not the ChatRoomDaoImpl behind
     * progressDao().
     */
    public override fun minionDao(): PairLookup = _minionDao.value

    public override fun itemDao(): SatisfactionDataDao = _itemDao.value

    public override fun itemCategoryDao(): TaskListDao = _itemCategoryDao.value

    public override fun recipeDao(): WidgetRecordStore = _recipeDao.value

    public override fun recipeCategoryDao(): ScripSource = _recipeCategoryDao.value

    public override fun craftDao(): TomestoneDao = _craftDao.value

    public override fun craftCategoryDao(): TomestoneStore = _craftCategoryDao.value

    /**
     * cacheDao() and tagDao() both return objects built over the address book tables, through the
     * ProfileDao and AddressBookCache types.
     */
    public override fun cacheDao(): ProfileDao = _cacheDao.value

    public override fun tagDao(): AddressBookCache = _tagDao.value

    public override fun itemAcquisitionDateDao(): CompletedQuestDao = _itemAcquisitionDateDao.value

    public override fun characterDao(): RetainerDao = _characterDao.value

    /**
     * Returns the FcDetailDaoImpl instance held in _retainerDao, typed as FcDetailDao.
     */
    public override fun retainerDao(): FcDetailDao = _retainerDao.value

    public override fun favoriteDao(): FirestoreChatMemberDao = _favoriteDao.value

    public override fun noteDao(): ChatMessageStore = _noteDao.value

    /**
     * Returns the ScripSinkImpl from _alarmDao. It is built on the first call, like every other
     * DAO here.
     */
    public override fun alarmDao(): ScripSink = _alarmDao.value

    /**
     * Returns the ChatRoomDaoImpl from _progressDao as a FirestoreChatRoomDao.
     */
    public override fun progressDao(): FirestoreChatRoomDao = _progressDao.value

    /**
     * The last accessor. It returns the RoomLocalValueDao held by _settingDao as a
     * ChatRoomLocalValueDao, built on first use like the others.
     */
    public override fun settingDao(): ChatRoomLocalValueDao = _settingDao.value
}
