/*
 * Rebuilds the reaction emoji table from a fresh list while keeping frequently-used entries in
 * step with it. Running the object against a Realm clears every stored emoji, maps each incoming
 * emoji to a new object, and inserts them all at the end. While mapping, it also updates the
 * frequently-used entry that shares the emoji's key.
 */
package app.reaction

import app.chat.stamp.SightReactionEmoji
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import io.realm.Realm
import io.realm.kotlin.delete
import io.realm.kotlin.where

/**
 * Replaces all stored reaction emojis and brings matching frequently-used entries
 * up to date with the new emoji data.
 */
class ReactionEmojiSaver(
    private val emojis: List<SightReactionEmoji>,
) : (Realm) -> Unit {

    /**
     * Deletes and edits managed objects, so Realm requires it to run inside a write transaction.
     */
    override fun invoke(realm: Realm) {
        realm.delete<ReactionEmojiRealmObject>()
        // The map has a side effect: for each emoji it also updates the matching frequently-used
        // entry before the entity is returned.
        val entities = emojis.map { emoji ->
            ReactionEmojiRealmObject(
                id = emoji.key,
                category = emoji.category,
                code = emoji.code,
                tag = emoji.tag,
                displayOrder = emoji.displayOrder
            ).also { entity ->
                val frequentlyEntity =
                    realm.where<FrequentlyReactionEmojiRealmObject>().equalTo("id", emoji.key)
                        .findFirst()
                // The copy happens only when an entry with this id already exists and at least one
                // field differs. Emojis with no entry get none, and entries whose ids are missing
                // from the list are left as they are.
                if (
                    frequentlyEntity != null &&
                    (
                            frequentlyEntity.category != emoji.category ||
                                    frequentlyEntity.code != emoji.code ||
                                    frequentlyEntity.tag != emoji.tag ||
                                    frequentlyEntity.displayOrder != emoji.displayOrder
                            )
                ) {
                    frequentlyEntity.category = emoji.category
                    frequentlyEntity.code = emoji.code
                    frequentlyEntity.tag = emoji.tag
                    frequentlyEntity.displayOrder = emoji.displayOrder
                }
            }
        }
        // The table was cleared first, so this adds only the new list.
        realm.insert(entities)
    }
}
