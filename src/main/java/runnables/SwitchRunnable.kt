package runnables

class SwitchRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {
    override fun run() {
        // kind decides what target and argument must be, and a wrong type throws
        // ClassCastException when run.
        when (kind) {
            0 -> {
                // Rethrows the violation on whichever thread runs this.
                throw (argument as androidx.fragment.app.strictmode.Violation)
            }

            1 -> {
                if ((target as u4.p0_2).y.a is e5.a_2.b_2) {
                    (argument as u9.d_2).cancel(true)
                }
            }

            2 -> {
                val worker = target as androidx.work.impl.workers.ConstraintTrackingWorker
                val task = argument as u9.d_2
                // The check of o and the call on q share one hold of worker.f, so code taking the
                // same lock cannot change o between them.
                synchronized(worker.f) {
                    if (worker.o) {
                        worker.q.h(
                            androidx.work.d_2.a_2.b_2()
                        )
                    } else worker.q.j(task)
                }
            }

            3 -> {
                val fragment = target as app.ui.LodestoneNewsFragment
                val list = argument as kotlin.collections.List<*>
                // This throws if the binding has already been cleared.
                val binding = fragment.binding!!
                // 翻到下一页，已在最后一页时回到第一页
                val current = binding.topicsPager.currentItem
                // With an empty list lastIndex is -1, so the pager is always reset to page 0.
                val lastIndex = list.size - 1
                if (current >= lastIndex) {
                    binding.topicsPager.setCurrentItem(0)
                } else {
                    binding.topicsPager.setCurrentItem(binding.topicsPager.currentItem+1)
                }
            }

            4 -> {
                com.google.firebase.firestore.core.FirestoreClient.j(
                    target as com.google.firebase.firestore.core.FirestoreClient,
                    argument as com.google.firebase.firestore.EventListener
                )
            }

            5 -> {
                com.google.firebase.firestore.util.BackgroundQueue.a(
                    target as com.google.firebase.firestore.util.BackgroundQueue,
                    argument as Runnable
                )
            }

            6 -> {
                com.google.firebase.perf.config.DeviceCacheManager.a(
                    target as com.google.firebase.perf.config.DeviceCacheManager,
                    argument as android.content.Context
                )
            }

            7 -> {
                com.google.firebase.perf.session.gauges.CpuGaugeCollector.b(
                    target as com.google.firebase.perf.session.gauges.CpuGaugeCollector,
                    argument as com.google.firebase.perf.util.Timer
                )
            }

            else -> {
                com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler.b(
                    target as com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber,
                    argument as com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
                )
            }
        }
    }
}
