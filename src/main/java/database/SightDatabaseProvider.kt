/*
 * Builds one Room database file named "SightRoom.db" the first time it is asked for, then hands
 * back that same database on every later call. Each nested MigrationNToM class upgrades the schema
 * by one version with raw SQL, and Room runs them in a chain from the stored version up to the
 * version the database class declares. The companion object keeps a single provider, created with
 * double-checked locking. Callers go through getInstance, value or one of the database properties,
 * and all of these lead to getDatabase, which builds the database under a class-level lock.
 */
package database

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.room.SightRoomDatabase
import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Sightデータベース提供
 */
class SightDatabaseProvider {

	/**
	 * Set only by getDatabase; reading it before the first getDatabase call throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var db: SightRoomDatabase

	/** マイグレーション1 -> 2 */
	private val migration1To2 = Migration1To2()
	/**
	 * Adds display_order with a default of 0, because a NOT NULL column can only be added to a
	 * table that has rows if a default is given. The new stamps table's primary key covers all
	 * three columns, so a row is rejected only when key, display_order and stamp_count all repeat
	 * together.
	 */
	class Migration1To2: Migration(1, 2) {
		override fun migrate(database: SupportSQLiteDatabase) {
			database.execSQL("ALTER TABLE t_firestorechat_reactions ADD display_order INTEGER NOT NULL DEFAULT 0")
			database.execSQL("CREATE TABLE t_firestorechat_stamps('key' INTEGER NOT NULL, display_order INTEGER NOT NULL, stamp_count INTEGER NOT NULL, PRIMARY KEY(`key`, `display_order`, `stamp_count`))")
		}
	}

	/** マイグレーション2 -> 3 */
	private val migration2To3 = Migration2To3()
	class Migration2To3: Migration(2, 3) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// The same relation_id column is added to four chat tables, and rows already in them
			// take the default.
			database.execSQL("ALTER TABLE t_firestorechat_rooms ADD relation_id TEXT NOT NULL DEFAULT \"\"")
			database.execSQL("ALTER TABLE t_firestorechat_messages ADD relation_id TEXT NOT NULL DEFAULT \"\"")
			database.execSQL("ALTER TABLE t_firestorechat_members ADD relation_id TEXT NOT NULL DEFAULT \"\"")
			database.execSQL("ALTER TABLE t_firestorechat_room_local_values ADD relation_id TEXT NOT NULL DEFAULT \"\"")
		}
	}

	/** マイグレーション3 -> 4 */
	private val migration3To4 = Migration3To4()
	class Migration3To4: Migration(3, 4) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// アドレス帳関連
			database.execSQL("CREATE TABLE t_address_books(address_book_id TEXT NOT NULL, section_id TEXT NOT NULL, cid TEXT NOT NULL, character_name TEXT NOT NULL, dc_name TEXT NOT NULL, world TEXT NOT NULL, portrait TEXT NOT NULL, is_sight_user INTEGER NOT NULL, is_visible_online_status INTEGER NOT NULL, PRIMARY KEY(`address_book_id`))")
			// The order column is written in backquotes because ORDER is an SQL keyword and would
			// not parse as a bare column name.
			database.execSQL("CREATE TABLE t_address_book_sections(section_id TEXT NOT NULL, section_type TEXT NOT NULL, section_name TEXT NOT NULL, dc_name TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`section_id`))")
		}
	}

	/** マイグレーション4 -> 5 */
	private val migration4To5 = Migration4To5()
	/**
	 * Dropping and recreating t_address_books throws away every address book row that exists at
	 * version 4. The unique index then rejects a second row with the same cid inside the same
	 * section_id.
	 */
	class Migration4To5: Migration(4, 5) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// アドレス帳関連
			database.execSQL("DROP TABLE IF EXISTS t_address_books")
			database.execSQL("""
				CREATE TABLE `t_address_books` (
				  `address_book_id` TEXT NOT NULL,
				  `section_id` TEXT NOT NULL,
				  `cid` TEXT NOT NULL,
				  `character_name` TEXT NOT NULL,
				  `dc_name` TEXT NOT NULL,
				  `world` TEXT NOT NULL,
				  `portrait` TEXT NOT NULL,
				  `is_sight_user` INTEGER NOT NULL,
				  `is_visible_online_status` INTEGER NOT NULL,
				  PRIMARY KEY(`address_book_id`)
				)
				""".trimIndent()
			)
			database.execSQL("CREATE UNIQUE INDEX index_t_address_books_section_id_cid ON t_address_books(section_id, cid)")
		}
	}

	/** マイグレーション5 -> 6 */
	private val migration5To6 = Migration5To6()
	/**
	 * Runs the same SQL as Migration4To5. A database already at version 5 therefore loses its
	 * address book rows again and ends up with the same table and index.
	 */
	class Migration5To6: Migration(5, 6) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// アドレス帳関連
			database.execSQL("DROP TABLE IF EXISTS t_address_books")
			database.execSQL("""
				CREATE TABLE `t_address_books` (
				  `address_book_id` TEXT NOT NULL,
				  `section_id` TEXT NOT NULL,
				  `cid` TEXT NOT NULL,
				  `character_name` TEXT NOT NULL,
				  `dc_name` TEXT NOT NULL,
				  `world` TEXT NOT NULL,
				  `portrait` TEXT NOT NULL,
				  `is_sight_user` INTEGER NOT NULL,
				  `is_visible_online_status` INTEGER NOT NULL,
				  PRIMARY KEY(`address_book_id`)
				)
				""".trimIndent()
			)
			database.execSQL("CREATE UNIQUE INDEX index_t_address_books_section_id_cid ON t_address_books(section_id, cid)")
		}
	}

	/** マイグレーション6 -> 7 */
	private val migration6To7 = Migration6To7()
	class Migration6To7: Migration(6, 7) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// 削除フラグを導入
			database.execSQL("ALTER TABLE t_address_books ADD has_deleted INTEGER NOT NULL DEFAULT 0")

			// Rows already in the table get has_deleted 0 and an empty message_args_cids through
			// their defaults.
			database.execSQL("ALTER TABLE t_firestorechat_messages ADD message_args_cids TEXT NOT NULL DEFAULT \"\"")
		}
	}

	/** マイグレーション7 -> 8 */
	private val migration7To8 = Migration7To8()
	class Migration7To8: Migration(7, 8) {
		override fun migrate(database: SupportSQLiteDatabase) {
			database.execSQL("ALTER TABLE t_firestorechat_rooms ADD group_kicker_cid TEXT NOT NULL DEFAULT \"\"")
		}
	}

	/** マイグレーション8 -> 9 */
	private val migration8To9 = Migration8To9()
	/**
	 * The table is rebuilt empty. The key (fcid, my_cid) lets the same fcid be stored once for
	 * each of the user's own characters.
	 */
	class Migration8To9: Migration(8, 9) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// t_fc_details の破壊的変更
			database.execSQL("DROP TABLE IF EXISTS t_fc_details")
			database.execSQL("""
				CREATE TABLE `t_fc_details` (
				  `fcid` TEXT NOT NULL,
				  `rid` TEXT NOT NULL,
				  `my_cid` TEXT NOT NULL,
				  `name` TEXT NOT NULL,
				  `chat_room_operate_status` TEXT NOT NULL,
				  `master_cid` TEXT NOT NULL,
				  `lodestone_path` TEXT NOT NULL,
				  `crest_base_path` TEXT NOT NULL,
				  `crest_frame_path` TEXT NOT NULL,
				  `crest_symbol_path` TEXT NOT NULL,
				  PRIMARY KEY(`fcid`, `my_cid`)
				)
				""".trimIndent()
			)
		}
	}

	/** マイグレーション9 -> 10 */
	private val migration9To10 = Migration9To10()
	/**
	 * Drop-then-create means the table starts empty whether or not it existed before.
	 */
	class Migration9To10: Migration(9, 10) {
		override fun migrate(database: SupportSQLiteDatabase) {
			database.execSQL("DROP TABLE IF EXISTS t_market_sales_notification")
			database.execSQL("""
				CREATE TABLE `t_market_sales_notification` (
				  `my_cid` TEXT NOT NULL,
				  `interval` TEXT NOT NULL,
				  `time_range` TEXT NOT NULL,
				  `time_range_value` TEXT NOT NULL,
				  PRIMARY KEY(`my_cid`)
				)
				""".trimIndent()
			)
		}
	}

	/** マイグレーション10 -> 11 */
	private val migration10To11 = Migration10To11()
	class Migration10To11: Migration(10, 11) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// Both widget tables are rebuilt empty. t_tomestone_widget_relations maps each wid to
			// one cid through its single-column key.
			database.execSQL("DROP TABLE IF EXISTS t_tomestone_datas")
			database.execSQL("""
				CREATE TABLE `t_tomestone_datas` (
				  `cid` TEXT NOT NULL,
				  `warning` TEXT NOT NULL,
				  `maintenance` TEXT NOT NULL,
				  `data` TEXT NOT NULL,
				  PRIMARY KEY(`cid`)
				)
				""".trimIndent()
			)
			database.execSQL("DROP TABLE IF EXISTS t_tomestone_widget_relations")
			database.execSQL("""
				CREATE TABLE `t_tomestone_widget_relations` (
				  `wid` TEXT NOT NULL,
				  `cid` TEXT NOT NULL,
				  PRIMARY KEY(`wid`)
				)
				""".trimIndent()
			)
		}
	}

	/** マイグレーション11 -> 12 */
	private val migration11To12 = Migration11To12()
	class Migration11To12: Migration(11, 12) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// The key includes task_id, so one retainer of one character and class_job can hold
			// one row per task.
			database.execSQL("DROP TABLE IF EXISTS t_retainer_venture_history")
			database.execSQL("""
				CREATE TABLE `t_retainer_venture_history` (
				  `retainer_id` TEXT NOT NULL,
				  `cid` TEXT NOT NULL,
				  `class_job` TEXT NOT NULL,
				  `task_id` INTEGER NOT NULL,
				  `requested_at` INTEGER NOT NULL,
				  PRIMARY KEY(`retainer_id`, `cid`, `class_job`, `task_id`)
				)
				""".trimIndent()
			)
		}
	}

	/** マイグレーション12 -> 13 */
	private val migration12To13 = Migration12To13()
	class Migration12To13: Migration(12, 13) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// Address book rows that already exist get accid 0.
			database.execSQL("ALTER TABLE t_address_books ADD accid INTEGER NOT NULL DEFAULT 0")

			// 終了クエストのローカルDBコレクション
			database.execSQL("DROP TABLE IF EXISTS t_completed_quests")
			database.execSQL("CREATE TABLE `t_completed_quests` (  `cid` TEXT NOT NULL,  `quest` INTEGER NOT NULL,  PRIMARY KEY(`cid`, `quest`))")

			database.execSQL("DROP TABLE IF EXISTS t_last_referenced_resource_version")
			database.execSQL("CREATE TABLE `t_last_referenced_resource_version` (  `cid` TEXT NOT NULL,  `version` TEXT NOT NULL,  PRIMARY KEY(`cid`))")

			// The statements run in array order, so each DROP goes before the CREATE of the same
			// table name. timezone is the only nullable column created here.
			arrayOf(
				/** ホーム画面メニューのレイアウト設定 */
				"DROP TABLE IF EXISTS t_home_grid_menu",
				"CREATE TABLE `t_home_grid_menu` (  `id` TEXT NOT NULL,  `cid` TEXT NOT NULL,  `type` TEXT NOT NULL,  `order` INTEGER NOT NULL,  `page` INTEGER NOT NULL,  `timezone` INTEGER,  PRIMARY KEY(`id`))",
				/** ホーム画面で使用するテーマ関係の設定 */
				"DROP TABLE IF EXISTS t_home_style_settings",
				"""
					CREATE TABLE `t_home_style_settings` (
					  `cid` TEXT NOT NULL,
					  `total_page` INTEGER NOT NULL,
					  `text_color` TEXT NOT NULL,
					  `menu_button_color` TEXT NOT NULL,
					  `wallpaper_nex_key` INTEGER NOT NULL,
					  PRIMARY KEY(`cid`)
					)
				""".trimIndent()
			).forEach { database.execSQL(it) }

			database.execSQL("DROP TABLE IF EXISTS t_venture_task_list_settings")
			database.execSQL("""
				CREATE TABLE `t_venture_task_list_settings` (
				  `cid` TEXT NOT NULL,
				  `default_list` TEXT NOT NULL,
				  `sort_order` TEXT NOT NULL,
				  `show_unavailable` INTEGER NOT NULL,
				  PRIMARY KEY(`cid`)
				)
			""".trimIndent())
		}
	}

	/** マイグレーション13 -> 14 */
	private val migration13To14 = Migration13To14()
	/**
	 * The id column is filled in by SQLite through AUTOINCREMENT. The aid column has its own
	 * UNIQUE constraint, so inserting an aid that already exists fails.
	 */
	class Migration13To14: Migration(13, 14) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// アラーム関連
			database.execSQL("DROP TABLE IF EXISTS t_eorzea_alarms")
			database.execSQL("""
				CREATE TABLE `t_eorzea_alarms` (
				  `id` INTEGER PRIMARY KEY AUTOINCREMENT,
				  `aid` TEXT NOT NULL UNIQUE,
				  `cid` TEXT NOT NULL,
				  `base_time` TEXT NOT NULL,
				  `repeat` INTEGER NOT NULL,
				  `hours` INTEGER NOT NULL,
				  `mins` INTEGER NOT NULL,
				  `description` TEXT NOT NULL,
				  `sound` TEXT NOT NULL,
				  `minutes_before` INTEGER NOT NULL,
				  `category` INTEGER NOT NULL,
				  `device_time_zone` TEXT NOT NULL,
				  `active` INTEGER NOT NULL,
				  `reserve_time` INTEGER NOT NULL,
				  `supposed_time` INTEGER NOT NULL
				)
			""".trimIndent())
		}
	}

	/** マイグレーション14 -> 15 */
	private val migration14To15 = Migration14To15()
	class Migration14To15: Migration(14, 15) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// 既存行の既定値としてシリアライズした設定を使う
			val config = TomestoneWidgetConfig("full", true, true)
			database.execSQL("ALTER TABLE t_tomestone_widget_relations ADD config TEXT NOT NULL DEFAULT '${
				Json.encodeToString(config)
			}'")

			// t_scrip_datas スクリップ情報の永続化
			database.execSQL("DROP TABLE IF EXISTS t_scrip_datas")
			// The scrip tables are rebuilt empty, each with a single-column key given inline.
			database.execSQL("""
				CREATE TABLE `t_scrip_datas` (
				  `cid` TEXT PRIMARY KEY NOT NULL,
				  `warning` TEXT NOT NULL,
				  `maintenance` TEXT NOT NULL,
				  `data` TEXT NOT NULL
				)
			""".trimIndent())

			// t_scrip_widget_relations スクリップウィジットの設定を永続化
			database.execSQL("DROP TABLE IF EXISTS t_scrip_widget_relations")
			database.execSQL("""
				CREATE TABLE `t_scrip_widget_relations` (
				  `wid` TEXT PRIMARY KEY NOT NULL,
				  `cid` TEXT NOT NULL,
				  `config` TEXT NOT NULL
				)
			""".trimIndent())
		}
	}

	/** マイグレーション15 -> 16 */
	private val migration15To16 = Migration15To16()
	class Migration15To16: Migration(15, 16) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// 信頼度の永続化
			database.execSQL("DROP TABLE IF EXISTS t_satisfaction_datas")
			// The composite key (cid, npc_id) stores one row per NPC for each character.
			database.execSQL("""
				CREATE TABLE `t_satisfaction_datas` (
				  `cid` TEXT KEY NOT NULL,
				  `npc_id` INTEGER KEY NOT NULL,
				  `warning` TEXT NOT NULL,
				  `maintenance` TEXT NOT NULL,
				  `data` TEXT NOT NULL,
				  PRIMARY KEY(`cid`, `npc_id`)
				)
			""".trimIndent())

			// 信頼度ウィジットの設定を永続化
			database.execSQL("DROP TABLE IF EXISTS t_satisfaction_widget_relations")
			// Each satisfaction widget wid maps to one cid and one config string.
			database.execSQL("""
				CREATE TABLE `t_satisfaction_widget_relations` (
				  `wid` TEXT PRIMARY KEY NOT NULL,
				  `cid` TEXT NOT NULL,
				  `config` TEXT NOT NULL
				)
			""".trimIndent())
		}
	}

	/** The database, under the property name some callers use. */
	val database: SightRoomDatabase
		@JvmName("database") get() = getDatabase()

	/** 最新のデータベースを取得 */
	fun getDatabase(): SightRoomDatabase {
		// The lock is the SightRoomDatabase class object, so builds from any provider instance
		// never overlap each other. The isInitialized check inside the lock stops a second build
		// from the same provider.
		synchronized(SightRoomDatabase::class.java) {
			if (!::db.isInitialized) {
				// The application context is used, so the database does not hold on to any
				// Activity. allowMainThreadQueries lets DAO calls run on the UI thread.
				val builder = Room.databaseBuilder(
					SightApplication.instance.applicationContext,
					SightRoomDatabase::class.java, "SightRoom.db"
				)
					.allowMainThreadQueries()
					.addMigrations(
						migration1To2,
						migration2To3,
						migration3To4,
						migration4To5,
						migration5To6,
						migration6To7,
						migration7To8,
						migration8To9,
						migration9To10,
						migration10To11,
						migration11To12,
						migration12To13,
						migration13To14,
						migration14To15,
						migration15To16,
					)

				// Only one assignment to db happens per provider, because later calls see
				// isInitialized as true.
				db = builder.build()
			}
		}

		return db
	}

	/**
	 * Holds the single shared provider; setting instance to null makes the next getInstance create
	 * a new provider, which then builds its own database.
	 */
	companion object InstanceHolder {

		/** インスタンス; set to null to build a new provider (and database) on the next getInstance */
		@get:JvmName("instanceOrNull")
		@Volatile
		var instance: SightDatabaseProvider? = null

		/** This holder, under the name some callers use. */
		val holder: InstanceHolder
			get() = this

		/**
		 * Another name for getInstance.
		 */
		fun value(): SightDatabaseProvider = getInstance()

		/**
		 * Reading this creates the provider if needed and then builds the database if needed.
		 */
		val database: SightRoomDatabase
			get() = getInstance().getDatabase()

		/** インスタンス取得 */
		fun getInstance(): SightDatabaseProvider {
			// Fast path with no lock. The @Volatile on instance makes a provider written by
			// another thread visible here.
			if (null != instance) {
				return instance!!
			}

			// Locks the companion object itself. The second null check stops two threads that both
			// missed the fast path from each creating a provider.
			synchronized(this) {
				if (null == instance) {
					instance = SightDatabaseProvider()
				}
			}

			// Returns the provider that was found or just assigned inside the lock.
			return instance!!
		}
	}
}
