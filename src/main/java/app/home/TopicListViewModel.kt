package app.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.s
import com.quanefen.sight.dto.response.LodestoneTopics

class TopicListViewModel : ViewModel() {
    /**
     * Set by TopicSelector with the ordered, unexpired topics.
     */
    val topics: s<List<LodestoneTopics>> = s<List<LodestoneTopics>>()

}
