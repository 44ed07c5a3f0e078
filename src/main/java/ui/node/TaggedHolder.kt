package ui.node

import android.content.Context
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzga
import com.google.android.gms.internal.play_billing.zzge
import com.google.android.gms.internal.play_billing.zzgu
import com.google.android.gms.internal.play_billing.zzhd
import com.google.android.gms.internal.play_billing.zzhe
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * kind decides what primary and secondary hold, and each method casts for one kind, so calling it
 * on another kind throws ClassCastException.
 */
class TaggedHolder : h5.w_2 {

    @JvmField
    val kind: Int

    @JvmField
    var primary: Any?

    @JvmField
    val secondary: Any?

     constructor(context: Context?, zzgu: zzgu?) {
        kind = 3
        secondary = h5.x_2(context)
        primary = zzgu
    }

     /**
      * Kind 2 gets a lock object and a LinkedHashMap, and every other kind gets a 16-slot
      * reference list plus a ReferenceQueue.
      */
     constructor(kind: Int) {
        this.kind = kind
        if (kind == 2) {
            primary = Any()
            secondary = LinkedHashMap<Any, Any>()
        } else {
            primary = c0.e_2<Reference<*>?>(arrayOfNulls<Reference<*>>(16))
            secondary = ReferenceQueue<Any>()
        }
    }


    fun getOrCreate(id: androidx.work.impl.model.WorkGenerationalId): androidx.work.impl.StartStopToken {
        // All map access locks on primary, and !! throws NullPointerException if primary is null.
        synchronized(primary!!) {
            val map = secondary as MutableMap<androidx.work.impl.model.WorkGenerationalId, androidx.work.impl.StartStopToken>
            // Repeated calls for one id return the same instance because the check and insert
            // happen under one lock.
            var assignValue: androidx.work.impl.StartStopToken? = map[id]
            if (assignValue == null) {
                assignValue = androidx.work.impl.StartStopToken(id)
                map[id] = assignValue
            }
            return assignValue
        }
    }

    /**
     * Returns null when id has no entry.
     */
    fun remove2(id: androidx.work.impl.model.WorkGenerationalId): androidx.work.impl.StartStopToken? {
        synchronized(primary!!) { return (secondary as MutableMap<Any, androidx.work.impl.StartStopToken>).remove(id) }
    }

    fun keySet(workSpecId: String): List<Any> {
        synchronized(primary!!) {
            // Matches are collected first and removed afterwards, because removing while iterating
            // entries would throw ConcurrentModificationException.
            val entryToRemove: MutableMap<Any, Any> = LinkedHashMap()


            for (entry: MutableMap.MutableEntry<androidx.work.impl.model.WorkGenerationalId, androidx.work.impl.StartStopToken>
            in (secondary as MutableMap<androidx.work.impl.model.WorkGenerationalId, androidx.work.impl.StartStopToken>).entries) {
                val condition: Boolean =
                    entry.key.workSpecId == (workSpecId)
                if (condition) {
                    entryToRemove[entry.key] = entry.value
                }
            }

            for (key: Any in entryToRemove.keys) {
                (secondary as MutableMap<Any, Any>).remove(key)
            }

            // Values come back in the map's iteration order, and the list is empty when nothing
            // matches.
            return entryToRemove.values.toList()
        }
    }

    fun contains(id: androidx.work.impl.model.WorkGenerationalId): Boolean {
        synchronized(primary!!) { return (secondary as MutableMap<androidx.work.impl.model.WorkGenerationalId, androidx.work.impl.StartStopToken>).containsKey(id) }
    }

    constructor(
        sink: c0.e_2<*>?,
        onChanged: (() -> Unit)?
    ) {
        kind = 0
        primary = sink
        secondary = onChanged
    }

     constructor(processor: com.android.billingclient.api.a_2?, ids: ArrayList<*>?) {
        kind = 4
        primary = ids
        secondary = processor
    }

    fun cleanUp() {
        // Drains the queue completely, removing each polled reference from the list; a null queue
        // throws NullPointerException.
        var ref = (secondary as ReferenceQueue<*>?)!!.poll()
        while (ref != null) {
            (primary as c0.e_2<Any?>).m(ref)
            ref = (secondary as ReferenceQueue<*>).poll()
        }
    }

     /**
      * Keys 1 to 5 start false, and each element of source.b is set true; a null b leaves them all
      * false, and a null element throws.
      */
     constructor(source: app.model.LanguageFilter?) {
        kind = 5
        secondary = HashMap<Int, Boolean>()
        (secondary as MutableMap<Int, Boolean>)[1] = false
        (secondary as MutableMap<Int, Boolean>)[2] = false
        (secondary as MutableMap<Int, Boolean>)[3] = false
        (secondary as MutableMap<Int, Boolean>)[4] = false
        (secondary as MutableMap<Int, Boolean>)[5] = false
        this.primary = source!!.language
        val toAdd = source.categories
        if (toAdd != null) {
            for (k: Any? in toAdd) {
                (secondary as MutableMap<Any, Boolean>?)!![k!!] = true
            }
        }
    }

     constructor(_koin: org.koin.core.Koin) {
        kind = 6
        primary = _koin
        secondary = ConcurrentHashMap<Any, Any>()
    }


    /**
     * A null event is ignored, and any failure while building or sending is logged instead of
     * thrown.
     */
    fun logEvent(event: zzga?) {
        if (event == null) {
            return
        }
        try {
            val builder: zzhd = zzhe.zzy()
            builder.zzn(primary as zzgu)
            builder.zzl(
                event
            )
            (secondary as h5.x_2).a(
                builder.zzd() as zzhe
            )
        } catch (ex: Throwable) {
            zzb.zzl(
                "BillingLogger",
                "Unable to log.",
                ex
            )
        }
    }

    /**
     * Same as logEvent, but the event goes through zzm instead of zzl.
     */
    fun logError(event: zzge?) {
        if (event == null) {
            return
        }
        try {
            val builder: zzhd = zzhe.zzy()
            builder.zzn(primary as zzgu)
            builder.zzm(
                event
            )
            (secondary as h5.x_2).a(
                builder.zzd() as zzhe
            )
        } catch (ex: Throwable) {
            zzb.zzl(
                "BillingLogger",
                "Unable to log.",
                ex
            )
        }
    }

}
