/*
 * Groups static helpers for fragment shared elements: e_2 runs a from a Runnable, while b and c
 * work on name maps and view lists. The n0_2 instance is built once, by reflection, when the
 * object initialises.
 */
package androidx.fragment.app

import android.view.View
import java.util.LinkedHashMap

public object h0_2 {
    @JvmField
    public val a: j0_2 = j0_2()

    // Null when the instance cannot be created or is not an n0_2.
    @JvmField
    public val b: n0_2? = try {
        // Any failure here, including a failed cast, is caught below and leaves b null.
        o4.f_2::class.java.getDeclaredConstructor().newInstance() as n0_2
    } catch (exception: Exception) {
        null
    }

    @JvmStatic
    public fun a(inFragment: Fragment, outFragment: Fragment, useOutFragment: Boolean, sharedElements: o.b_2<String, View>) {
        // useOutFragment picks whose callback is read, and with none set the method returns before
        // reading the map.
        val callback = if (useOutFragment) outFragment.enterTransitionCallback else inFragment.enterTransitionCallback
        if (callback == null) {
            return
        }
        // Views and names of the shared elements.
        val views = ArrayList<View>(sharedElements.c)
        for (entry in sharedElements.entries) {
            views.add(entry.value)
        }
        val names = ArrayList<String>(sharedElements.c)
        for (entry in sharedElements.entries) {
            names.add(entry.key)
        }
    }

    // First key whose value equals the given one, or null.
    @JvmStatic
    public fun b(map: o.b_2<String, String>, value: String): String? {
        // Matches keep insertion order, so {a→x, b→y, c→x} looked up with x returns a, and no
        // match returns null.
        val matching = LinkedHashMap<String, String>()
        for (entry in map.entries) {
            if (entry.value == value) {
                matching[entry.key] = entry.value
            }
        }
        val keys = ArrayList<String>(matching.size)
        for (entry in matching.entries) {
            keys.add(entry.key)
        }
        return keys.firstOrNull()
    }

    @JvmStatic
    public fun c(visibility: Int, views: ArrayList<View>) {
        val iterator: Iterator<View> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().setVisibility(visibility)
        }
    }
}
