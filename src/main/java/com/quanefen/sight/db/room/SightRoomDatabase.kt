/*
 * Declares the database's DAO accessors as abstract methods for a RoomDatabase implementation to
 * supply, and adds extra names that forward to them. Many accessor names do not match the DAO type
 * they return; itemDao, for example, returns SatisfactionDataDao. Callers should therefore go by
 * the return type. Some DAOs have two aliases, while itemDao, recipeDao, recipeCategoryDao,
 * craftDao, craftCategoryDao, cacheDao, noteDao, alarmDao, characterDao and settingDao have none.
 */
package com.quanefen.sight.db.room

import androidx.room.RoomDatabase
import app.db.dao2.AddressBookCache
import app.db.dao2.ChatRoomLocalValueDao
import app.db.dao2.ChatMessageStore
import app.db.dao2.CharacterStore
import app.db.dao2.CompletedQuestDao
import app.db.dao2.IndexedEntryDao
import app.db.dao2.PairLookup
import app.db.dao2.ProfileDao
import app.db.dao2.RecordStore
import app.db.dao2.ResourceVersionDao
import app.db.dao2.RetainerDao
import app.db.dao2.RetainerSettingsDao
import app.db.dao2.SatisfactionDataDao
import app.db.dao2.FirestoreChatMemberDao
import app.db.dao2.ScripSink
import app.db.dao2.ScripSource
import app.db.dao2.SettingsDao
import app.db.dao2.StyleRecordDao
import app.db.dao2.FcDetailDao
import app.db.dao2.TaskListDao
import app.db.dao2.TomestoneDao
import app.db.dao2.TomestoneStore
import app.db.dao2.WidgetRecordStore
import app.db.dao2.FirestoreChatRoomDao

abstract class SightRoomDatabase : RoomDatabase() {
    abstract fun eventDao(): IndexedEntryDao
    abstract fun eventCategoryDao(): SettingsDao
    abstract fun dutyDao(): CharacterStore
    abstract fun dutyCategoryDao(): ResourceVersionDao
    abstract fun raidDao(): StyleRecordDao
    abstract fun raidCategoryDao(): RecordStore
    abstract fun mountDao(): RetainerSettingsDao
    abstract fun minionDao(): PairLookup
    abstract fun itemDao(): SatisfactionDataDao
    abstract fun itemCategoryDao(): TaskListDao
    abstract fun recipeDao(): WidgetRecordStore
    abstract fun recipeCategoryDao(): ScripSource
    abstract fun craftDao(): TomestoneDao
    abstract fun craftCategoryDao(): TomestoneStore
    /**
     * This returns ProfileDao, while settingDao, not cacheDao, returns ChatRoomLocalValueDao.
     */
    abstract fun cacheDao(): ProfileDao
    abstract fun tagDao(): AddressBookCache
    abstract fun itemAcquisitionDateDao(): CompletedQuestDao
    /**
     * characterDao returns RetainerDao, while retainerDao returns FcDetailDao, so these names
     * cross over.
     */
    abstract fun characterDao(): RetainerDao
    abstract fun retainerDao(): FcDetailDao
    abstract fun favoriteDao(): FirestoreChatMemberDao
    abstract fun noteDao(): ChatMessageStore
    abstract fun alarmDao(): ScripSink
    abstract fun progressDao(): FirestoreChatRoomDao
    abstract fun settingDao(): ChatRoomLocalValueDao

    // The same DAOs under the names their callers use.
    fun chatStampDao(): IndexedEntryDao = eventDao()
    fun homeGridMenuDao(): SettingsDao = eventCategoryDao()
    /**
     * This name is one letter away from settingDao, which returns ChatRoomLocalValueDao and not
     * SettingsDao. homeGridMenuDao reaches the same accessor.
     */
    fun settingsDao(): SettingsDao = eventCategoryDao()
    fun homeStyleDao(): CharacterStore = dutyDao()
    /**
     * This forwards to dutyDao, not to characterDao. homeStyleDao forwards to dutyDao as well.
     */
    fun characterStore(): CharacterStore = dutyDao()
    fun resourceVersionDao(): ResourceVersionDao = dutyCategoryDao()
    fun salesNotificationDao(): StyleRecordDao = raidDao()
    fun ventureHistoryDao(): RecordStore = raidCategoryDao()
    fun retainerSettingsDao(): RetainerSettingsDao = mountDao()
    fun roomEntryDao(): PairLookup = minionDao()
    /**
     * This returns TaskListDao; SatisfactionDataDao is reached only through itemDao.
     */
    fun satisfactionDao(): TaskListDao = itemCategoryDao()
    fun sectionDao(): AddressBookCache = tagDao()
    fun completedQuestDao(): CompletedQuestDao = itemAcquisitionDateDao()
    /**
     * taskItemDao and fcDetailDao are two names for the same retainerDao call.
     */
    fun taskItemDao(): FcDetailDao = retainerDao()
    fun fcDetailDao(): FcDetailDao = retainerDao()
    fun chatMemberDao(): FirestoreChatMemberDao = favoriteDao()
    /**
     * chatRoomDao forwards to progressDao, and chatMemberDao above forwards to favoriteDao.
     */
    fun chatRoomDao(): FirestoreChatRoomDao = progressDao()
}
