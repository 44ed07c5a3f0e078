/*
 * Entry predicate: true when collection a holds what r2.l0_2.d_2.k returns for the entry's view.
 */
package androidx.fragment.app

import android.view.View

public class h_2(@JvmField public val a: Collection<String>) : (Map.Entry<String, View>) -> Boolean {
    public override operator fun invoke(p1: Map.Entry<String, View>): Boolean {
        return this.a.contains(r2.l0_2.d_2.k(p1.value))
    }
}
