/*
 * Holds one reaction emoji's id, category, code, tag and display order, copied from one of two
 * Realm object types. The frequently used type also supplies a usage count.
 */
package app.chat

import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject

class ReactionEmojiEntry {
    //絵文字のID
    val id:Int
    //絵文字のカテゴリ
    val category:Int
    //絵文字コード
    var code:String = ""
    //絵文字のタグ
    var tag:String = ""
    //絵文字のオーダー
    val displayOrder:Int
    //絵文字のカウント(使用頻度用)
    var count:Int = 0

    constructor(obj:FrequentlyReactionEmojiRealmObject) {
        id = obj.id
        category = obj.category
        code = obj.code
        tag = obj.tag
        displayOrder = obj.displayOrder
        count = obj.count
    }

    /**
     * This source supplies no count, so count keeps its default of 0.
     */
    constructor(obj: ReactionEmojiRealmObject) {
       id = obj.id
       category = obj.category
       code = obj.code
       tag = obj.tag
       displayOrder = obj.displayOrder
    }
}
