package app.sight.callback

import android.content.Context
import android.database.Cursor

import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec

import com.quanefen.sight.view.TomestoneWidgetConfigureActivity
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.database.collection.ImmutableSortedMap
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.firestore.util.Util
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.platforminfo.LibraryVersionComponent

import app.db.dao.ItemRepository
import app.model2.ProviderKey
import app.model2.ResourceEntry
import app.model2.RankedRecord
import app.model2.TaggedId
import app.chat.serial.DatabaseCallback
import app.callback.Encodable

import java.util.UUID

import net.sqlcipher.database.SQLiteDatabase

/**
 * One instance serves many callback interfaces, and type picks the branch each multi-case method
 * takes, so an instance only fits the callbacks its type value handles.
 */
class CallbackDispatcher(val type: Int) : OnSuccessListener<Any?>, OnFailureListener, o7.j_2, DatabaseCallback, TabLayoutMediator.TabConfigurationStrategy, m.a_2<Any?, Any?>, y7.o_2.a_2<Any?, Any?>, LibraryVersionComponent.VersionExtractor<Any?>, DatabaseAccess.Callback, ImmutableSortedMap.Builder.KeyTranslator<Any?, Any?>, Continuation<Any?, Any?>, Encodable.Encoder, o7.g_2<Any?, Any?> {

	override fun onSuccess(result: Any?) {
		(result as qa.c_2<*, *>).halfClose()
	}

	override fun onFailure(exception: Exception) {
		exception.toString()
	}

	override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
		val defaultPosition = TomestoneWidgetConfigureActivity.DEFAULT_POSITION
	}

	/**
	 * Type 5 reads elements with a non-empty image, 6 categories with their kind, 7 UI kinds with
	 * an icon, and any other value equipment slot categories. The cursor closes even if reading
	 * throws.
	 */
	override fun queryRows(db: SQLiteDatabase): Any {
		when (type) {
			5 -> {
				ItemRepository(db)
				val query = db.query("SightElement", null,
						"SightElementImage IS NOT NULL AND SightElementImage != ''",
						null, null, null, null)
				return query.use { c ->
					val results = mutableListOf<Any?>()
					while (c.moveToNext()) results.add(ItemRepository.readElementInfo(c))
					results
				}
			}
			6 -> {
				val repo = ItemRepository(db)
				// The inner join drops categories with no matching kind, and display order -1
				// hides a row. Rows come out by block, then by display order within a block.
				val sql = "SELECT t1.*, t2.`Key` as KindKey, t2.SightTextTag as KindTag, t2.BgTopColor as KindBgTopColor, t2.BgBottomColor as KindBgBottomColor FROM ItemSearchCategory t1 INNER JOIN SightItemSearchKind t2 ON t1.SightBlock = t2.`Key` WHERE t1.SightDisplayOrder != -1 ORDER BY t1.SightBlock, t1.SightDisplayOrder"
				val c = db.rawQuery(sql, null)
				return c.use { cur ->
					val results = mutableListOf<ResourceEntry>()
					while (cur.moveToNext()) {
						val key = cur.getInt(cur.getColumnIndex("Key"))
						val level = cur.getInt(cur.getColumnIndex("ClassLevel"))
						// The column depends on repo.language, so a language value X reads Name_X.
						val name = cur.getString(cur.getColumnIndex("Name_" + repo.language))
						val icon = cur.getString(cur.getColumnIndex("SightFontIcon"))
						val provider = ProviderKey(
								cur.getInt(cur.getColumnIndex("KindKey")),
								cur.getString(cur.getColumnIndex("KindTag")),
								cur.getString(cur.getColumnIndex("KindBgTopColor")),
								cur.getString(cur.getColumnIndex("KindBgBottomColor"))
						)
						cur.getInt(cur.getColumnIndex("SightDisplayOrder"))
						results.add(ResourceEntry(key, level, name, icon, provider))
					}
					results
				}
			}
			7 -> {
				val repo = ItemRepository(db)
				val query = db.query("ItemUIKind", null,
						"SightFontIcon IS NOT NULL AND SightFontIcon != ''",
						null,null,null,null)
				query.use {
					val results = mutableListOf<TaggedId>()
					while (query.moveToNext()) {
						val key = query.getInt(query.getColumnIndex("Key"))
						val name = query.getString(query.getColumnIndex("Name_" + repo.language))
						val icon = query.getString(query.getColumnIndex("SightFontIcon"))
						results.add(
								TaggedId(name, key, icon)
						)
					}
					return results
				}
			}
			else -> {
				ItemRepository(db)
				val query = db.query("EquipSlotCategory", null, null,
						null, null, null, null)
				query.use {
					val results = mutableListOf<RankedRecord>()
					while (query.moveToNext()) {
						val key = query.getInt(query.getColumnIndex("Key"))
						val block = query.getInt(query.getColumnIndex("SightEquipBlock"))
						val equipSlot = query.getInt(query.getColumnIndex("SightEquipSlot"))
						val icon = query.getString(query.getColumnIndex("SightFontIcon"))
						results.add(
								RankedRecord(key, block, equipSlot, icon)
						)
					}
					return results
				}
			}
		}
	}

	/**
	 * Type 1 writes obj, and every other type ends the writer without writing it.
	 */
	override fun encodeTo(stor: Encodable.Writer, obj: Encodable) {
		when (type) {
			1 -> {
				stor.write(obj)
			}
			else -> stor.end()
		}
	}

	override fun a(e: Exception) {}

	override fun extract(context: Any?): String {
		return FirebaseCommonRegistrar.d(context as Context)
	}

	/**
	 * Types 12 to 14 use a cursor the caller still owns. None of these branches closes it.
	 */
	override fun apply(input: Any?): Any? {
		when (type) {
			3 -> {
				val list = input as List<WorkSpec.WorkInfoPojo>? ?: return null
				return list.map { workSpecPojo ->
					val data: Data = if (workSpecPojo.q.isNotEmpty())
						workSpecPojo.q[0]
					else Data.EMPTY
					val id = UUID.fromString(workSpecPojo.a)
					val state = workSpecPojo.b
					val tags = HashSet(workSpecPojo.p)
					val outputData = workSpecPojo.c
					val runAttemptCount = workSpecPojo.h
					val generation = workSpecPojo.m
					val constraints = workSpecPojo.g
					val initialDelay = workSpecPojo.d
					val intervalDuration = workSpecPojo.e
					// A zero interval means one-time work, so it gets no periodicity info.
					val periodicityInfo = if (intervalDuration == 0L)
						null
					else (WorkInfo.PeriodicityInfo(intervalDuration, workSpecPojo.f))
					// Only enqueued work gets a computed next run time. Other states report
					// Long.MAX_VALUE.
					val nextScheduleTimeMillis = if (workSpecPojo.b != WorkInfo.State.ENQUEUED){
						Long.MAX_VALUE
					} else (WorkSpec.Companion.calculateNextRunTime(
						state == WorkInfo.State.ENQUEUED && runAttemptCount > 0,
						runAttemptCount,
						workSpecPojo.i,
						workSpecPojo.j,
						workSpecPojo.k,
						workSpecPojo.l,
						intervalDuration != 0L,
						initialDelay,
						workSpecPojo.f,
						intervalDuration,
						workSpecPojo.n
					))
					val stopReason = workSpecPojo.o
					WorkInfo(
						id, state, tags, outputData, data,
						runAttemptCount, generation, constraints, initialDelay,
						periodicityInfo, nextScheduleTimeMillis, stopReason
					)
				}
			}
			11 -> {
				val e = input as Throwable
				// The input is always rethrown wrapped in a SynchronizationException.
				return throw SynchronizationException(
					"Timed out while trying to acquire the lock.", e
				)
			}
			12 -> {
				val cursor = input as Cursor
				// This only checks whether rows exist and does not move the cursor.
				return cursor.count > 0
			}
			13 -> {
				val cursor = input as Cursor
				return cursor.moveToNext()
			}
			14 -> {
				val cursor = input as Cursor
				// This reads the first column of the next row as a Long, or gives null when no row
				// is left.
				return if (cursor.moveToNext()) {
					return cursor.getLong(0)
				} else null
			}
			else -> {
				val obj = input as PerfMetric
				return obj.toByteArray()
			}
		}
	}

	override fun translate(key: Any?): Any? {
		return ImmutableSortedMap.Builder.a(key)
	}

	override fun then(task: Task<Any?>): Any? {
		return when (type) {
			17 -> Transaction.a(task)
			19 -> Util.e(task)
			else -> FcmBroadcastProcessor.c(task)
		}
	}

}
