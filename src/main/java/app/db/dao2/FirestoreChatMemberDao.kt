/*
 * Declares storage operations for FirestoreChatMemberDto records: bulk insert and clear, lookup by
 * cid and npc id, and per-cid deletion and warning or maintenance updates.
 */
package app.db.dao2

import app.dto.FirestoreChatMemberDto

interface FirestoreChatMemberDao {
    /** リスト削除 */
    fun deleteAll()

    /** CIDとNPC IDの組み合わせで全件取得 */
    fun getAllByCidAndNpc(
        cid: String,
        npcId: String,
    ): ArrayList<FirestoreChatMemberDto>

    /** 全リスト追加 */
    fun insertAll(list: List<FirestoreChatMemberDto>)

    fun deleteByCid(cid: String)

    fun updateWarning(cid: String, title: String)

    fun updateMaintenance(cid: String, maintenance: String, title: String)
}
