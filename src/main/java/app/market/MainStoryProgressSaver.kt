/*
 * Saves the main story quest progress from a response under "msq_progress".
 */
package app.market

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.MainStoryQuestProgressResponse

object MainStoryProgressSaver : (Any?) -> Unit {
  override fun invoke(o: Any?) {
    // A null argument returns without saving; a non-null value of any other type throws on the
    // cast.
    val response = o as MainStoryQuestProgressResponse? ?: return
    SettingUtil.saveInt(response.mainQuestProgress, "msq_progress")
  }
}
