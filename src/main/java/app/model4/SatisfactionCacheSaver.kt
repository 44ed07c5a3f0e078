/*
 * Merges a satisfaction NPC response into the cached login list by cid and saves the merged list
 * as JSON.
 */
package app.model4

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.SatisfactionNpcs
import com.quanefen.sight.dto.response.SatisfactionNpcsResponse

object SatisfactionCacheSaver : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val response = result as SatisfactionNpcsResponse? ?: return
        val incoming = response.satisfactions
        val cached = SettingUtil.getLoginSatisfactionNpcs()
        // 以 cid 合并，新数据覆盖缓存
        val merged = HashMap<String, SatisfactionNpcs>()
        for (npc in cached) merged[npc.cid] = npc
        // Incoming entries go in second, so they win on a shared cid; for example, cached A and B
        // plus incoming B gives A and the new B.
        for (npc in incoming) merged[npc.cid] = npc
        SettingUtil.saveJson(ArrayList(merged.values), "login_character_satisfaction_npcs")
    }
}
