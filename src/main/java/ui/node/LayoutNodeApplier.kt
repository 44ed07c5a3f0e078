/*
 * Applies tree edits to v_2 nodes, whose children sit in the c0.e_2 list held as primary of each
 * node's TaggedHolder d. Every change to that list is followed by invoking the holder's secondary
 * callback. Inserts in c check that the child is free, link it to its parent and pass on the
 * parent's counters, r value and owner. Moves in f and removals in g go through the list's o and
 * a, and a() detaches all of the root's children.
 */
package ui.node

import ui.node.v_2

class LayoutNodeApplier(root: v_2) :
    b0.a_2(root) {
    /**
     * Detaches the root's children through z, then calls h on the list and fires the callback.
     */
    override fun a() {
        val root = this.a as v_2
        val holder: TaggedHolder = root.d
        // every holder kind except 0 drops collected references before the size is read
        val size = when (holder.kind) {
            0 -> (holder.primary as c0.e_2<Any?>).c
            else -> {
                holder.cleanUp()
                (holder.primary as c0.e_2<Any?>).c
            }
        }
        // Walks from last to first; with size 3 it visits indices 2, 1, 0.
        for (ctr in size - 1 downTo 0) {
            root.z((holder.primary as c0.e_2<Any?>).a[ctr] as v_2)
        }
        (holder.primary as c0.e_2<Any?>).h()
        (holder.secondary as () -> Any?).invoke()
    }

    override fun c(i: Int, value: Any?) {
        val instance = value as v_2
        val current = this.c as v_2
        // A child can join only while it has no parent o and no owner q.
        check(instance.o == null) {
            "Cannot insert $instance because it already has a parent. This tree: ${current.j(0)} Other tree: ${instance.o?.j(0)}"
        }
        check(instance.q == null) {
            "Cannot insert $instance because it already has an owner. This tree: ${current.j(0)} Other tree: ${instance.j(0)}"
        }

        instance.o = current
        val node: TaggedHolder = current.d
        (node.primary as c0.e_2<Any?>).a(i, instance)
        (node.secondary as () -> Any?).invoke()
        current.A()
        val logical: Boolean = current.a_5
        val childLogical: Boolean = instance.a_5
        // A child with a_5 set raises the parent's c count, and such a child may not go under a
        // parent that also has a_5 set.
        if (childLogical) {
            require(!logical) { "Virtual LayoutNode can't be added into a virtual parent" }
            current.c++
        }
        current.u()
        val nodes = current.F
        // Under a parent with a_5 set, the child takes r from the grandparent's F.b; otherwise it
        // takes the parent's.
        instance.F.c.r = if (logical) current.o?.F?.b else nodes.b
        if (childLogical) {
            val views = instance.d.primary as c0.e_2<Any?>
            val count = views.c
            for (ctr in 0 until count) {
                (views.a[ctr] as v_2).F.c.r = nodes.b
            }
        }
        // With an owner present, the new child is given that owner through g.
        val ac = current.q
        if (ac != null) {
            instance.g(ac)
        }
        // When the child's G.j is positive, the parent's G is set to its own j plus one.
        if (instance.G.j > 0) {
            val b0 = current.G
            b0.c(b0.j + 1)
        }
    }

    override fun f(
        from: Int,
        to: Int,
        count: Int,
    ) {
        val view = this.c as v_2
        if (from == to) return
        for (ctr in 0 until count) {
            // Moving backward, items shift one by one: from=5, to=1, count=2 moves 5 to 1, then 6
            // to 2. Moving forward always takes the from slot again, because the rest shift down.
            val fromIndex = if ((from > to)) (from + ctr) else from
            val toIndex = if ((from > to)) (to + ctr) else (to + count) - 2
            val node: TaggedHolder = view.d
            val child = (node.primary as c0.e_2<Any?>).o(fromIndex)
            (node.secondary as () -> Any?).invoke()
            (node.primary as c0.e_2<Any?>).a(toIndex, child as v_2)
            (node.secondary as () -> Any?).invoke()
        }
        view.A()
        view.u()
        view.t()
    }

    override fun j() {
        // Does nothing when the root has no owner q.
        val view = (this.a as v_2).q ?: return
        view.r()
    }

    override fun i(i: Int, current: Any?) {
        // children are inserted bottom-up in c
        current as v_2
    }

    override fun g(
        index: Int,
        count: Int,
    ) {
        val view = this.c as v_2
        require(count >= 0) { "count ($count) must be greater than 0" }
        // Removes from the top down; index=2, count=3 visits 4, 3, 2, and count 0 removes nothing.
        for (ctr in (count + index) - 1 downTo index) {
            val node: TaggedHolder = view.d
            val child = (node.primary as c0.e_2<Any?>).o(ctr)
            (node.secondary as () -> Any?).invoke()
            view.z(child as v_2)
        }
    }
}
