/*
 * Holds the topic list that TopicSelector posts, ready for observers to read.
 */
package app.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.quanefen.sight.dto.response.LodestoneTopics

class TopicListViewModel : ViewModel() {
    val topics: MutableLiveData<List<LodestoneTopics>> = MutableLiveData<List<LodestoneTopics>>()

}
