/*
 * Performs a deferred action chosen by kind from its stored target and argument: kind 0 throws a
 * strict-mode violation, kind 3 advances a fragment's topic pager, and other kinds do nothing.
 */
package runnables

class SwitchRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                throw (argument as androidx.fragment.app.strictmode.Violation)
            }

            3 -> {
                val fragment = target as app.ui.LodestoneNewsFragment
                val list = argument as kotlin.collections.List<*>
                val binding = fragment.binding!!
                // 翻到下一页，已在最后一页时回到第一页
                val current = binding.topicsPager.currentItem
                // An empty list gives lastIndex -1, so the pager is always reset to 0.
                val lastIndex = list.size - 1
                if (current >= lastIndex) {
                    binding.topicsPager.setCurrentItem(0)
                } else {
                    binding.topicsPager.setCurrentItem(binding.topicsPager.currentItem+1)
                }
            }
        }
    }
}
