/*
 * Base for elements that build a node of type N through create and produce one through update. Two
 * elements count as equal when they share a runtime class, and a constant hash keeps that
 * consistent.
 */
package ui.node

import androidx.compose.ui.platform.f1_2

abstract class NodeElement<N : n0.h_2.c_2?> protected constructor() : f1_2(null), n0.h_2.b_2 {
    abstract fun create(): N

    abstract fun update(): n0.h_2.c_2

    final override fun hashCode(): Int {
        return 0
    }

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NodeElement<*>) return false
        // compared against this element's own class
        if (javaClass != other.javaClass) return false
        return true
    }

    /**
     * Folding runs the operation once, on r and this element.
     */
    final override fun <R> M(r: R, operation: (R, n0.h_2.b_2) -> R): R {
        return operation.invoke(r, this)
    }

    /**
     * Both this and u defer to the supertype, and final stops subclasses from overriding them.
     */
    final override fun G(predicate: (n0.h_2.b_2) -> Boolean): Boolean {
        return super.G(predicate)
    }

    final override fun u(other: n0.h_2): n0.h_2 {
        return super.u(other)
    }
}
