/*
 * Keeps a per-emoji usage count in the frequently-used Realm table. recordUsage narrows the
 * frequent repository's query to the emoji's tag, reuses the first match or builds a new entry
 * copied from the emoji with a zero count, then adds one and writes the entry in its own
 * transaction.
 */
package app.reaction

import app.realm.RealmProvider
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject

class EmojiUsageTracker {

    val reactionEmojiRepository = RealmProvider(
        initialData = ReactionEmojiRealmObject()
    )

    val frequentEmojiRepository = RealmProvider(
        initialData = FrequentlyReactionEmojiRealmObject()
    )

    /**
     * Increments the usage count of [emoji], creating its frequently-used entry when none exists yet.
     */
    fun recordUsage(emoji: ReactionEmojiRealmObject) {
        // The query is stored on the shared repository, so results() below only returns entries
        // with this tag.
        frequentEmojiRepository.query = frequentEmojiRepository.where().equalTo(
            "tag",
            emoji.tag
        )
        // A first use starts at zero, so after the increment the count is 1.
        val entity = frequentEmojiRepository.results()
            ?.firstOrNull() ?: FrequentlyReactionEmojiRealmObject(
            id = emoji.id,
            category = emoji.category,
            code = emoji.code,
            tag = emoji.tag,
            displayOrder = emoji.displayOrder,
            count = 0,
        )
        entity.count += 1
        val realm = RealmProvider.openRealm()
        realm.beginTransaction()
        // Replaces any stored row with the same primary key, so an existing entry is updated
        // instead of duplicated.
        realm.copyToRealmOrUpdate(entity)
        realm.commitTransaction()
        realm.close()
    }
}
