package com.quanefen.sight.realm.objects

import io.realm.RealmObject

/**
 * One reaction on a chat entry: who reacted (cid) and with which emoji.
 */
open class FcChatMessgeReactionRealmObject(
    var cid: String = "",
    var emojiTag: String = "",
) : RealmObject()
