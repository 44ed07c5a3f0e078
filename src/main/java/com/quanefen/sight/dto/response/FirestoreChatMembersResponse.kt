/*
 * Holds a chat's member ids and turns each into a member dto for the given rid.
 */
package com.quanefen.sight.dto.response

import app.dto.FirestoreChatMemberDto

import com.quanefen.sight.SightApplication

import java.util.ArrayList

data class FirestoreChatMembersResponse(
    var fcid: String = "",
    var name: String = "",
    var memberCids: ArrayList<String> = arrayListOf()
) {
    fun toDtos(rid: String) = memberCids.map { cid ->
        FirestoreChatMemberDto().apply {
            myCID = SightApplication.R.myCharacterId
            this.rid = rid
            this.cid = cid
            // Uses myCID set above, so that line must come first; the two join with no separator,
            // e.g. "c1" and "r9" give "c1r9".
            relationID = "$myCID$rid"
        }
    }
}
