/*
 * Extends g_2 with attach, which receives a q0_2.
 */
package ui.node

import ui.node.g_2
import ui.node.q0_2

interface NodeListener : g_2 {
    fun attach(info: q0_2)
}
