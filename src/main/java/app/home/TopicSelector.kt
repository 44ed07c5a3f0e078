/*
 * Orders fetched topics and posts the result to the owner view model's topics LiveData.
 */
package app.home

import com.quanefen.sight.dto.response.LodestoneTopics

class TopicSelector(val owner: TopicListViewModel) : Function1<List<LodestoneTopics>, Unit> {
    override fun invoke(topics: List<LodestoneTopics>) {
        val liveData = owner.topics
        // Drop expired topics, then fill each position by fixed order,
        // else a random pick from the highest priority present, else the first left
        val result = if (topics.isNotEmpty()) {
            val timeNow = System.currentTimeMillis()
            // A topic whose expiredAt equals the current millisecond is dropped.
            val noExpiry = topics.filter { it.expiredAt > timeNow }.toMutableList()
            val orderedTopics = mutableListOf<LodestoneTopics>()
            // Positions count from 1; a fixOrder 2 topic lands second unless round one's priority
            // pick takes it.
            var fixOrder = 1
            while (noExpiry.isNotEmpty()) {
                var current = noExpiry.find { item ->
                    item.fixOrder == fixOrder
                }
                if (current == null) {
                    // Priorities outside 0 to 2 fall through to the first-left rule.
                    for (i in 2 downTo 0) {
                        val currentFilter = noExpiry.filter {
                            it.orderPriority == i
                        }
                        if (currentFilter.isNotEmpty()) {
                            current = currentFilter.random()
                            break
                        }
                    }
                }
                if (current == null) {
                    current = noExpiry.first()
                }
                // One topic leaves per round, so there are as many rounds as unexpired topics.
                noExpiry.remove(current)
                orderedTopics.add(current)
                fixOrder++
            }
            orderedTopics
        } else topics
        // Empty input is posted unchanged; postValue works off the main thread.
        liveData.postValue(result)
    }

}
