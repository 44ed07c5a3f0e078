package com.quanefen.sight.realm.objects

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 絵文字のローカルキャッシュモデル
 */
open class ReactionEmojiRealmObject(
    @PrimaryKey var id: Int = 0,
    var category: Int = 0,
    var code: String = "",
    var tag: String = "",
    /**
     * 表示順
     */
    var displayOrder: Int = 0,
) : RealmObject()
