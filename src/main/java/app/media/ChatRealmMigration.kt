/*
 * Realm migration that upgrades the schema step by step. Version 0 gains a required lodestonePath
 * string on FcChatRoomObject, and version 1 gains a messageArgsCids string list on FcChatObject.
 */
package app.media

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

class ChatRealmMigration : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema

        var oldVersion = oldVersion
        if (oldVersion == 0L) {
            schema.get("FcChatRoomObject")?.apply {
                // テーブルの列追加(必須のString) lodestonePath
                addField("lodestonePath", String::class.java, FieldAttribute.REQUIRED)
            }
            // Incrementing lets a version-0 database go on into the version-1 step in the same
            // call.
            oldVersion++
        }
        if (oldVersion == 1L) {
            schema.get("FcChatObject")?.apply {
                addRealmListField("messageArgsCids", String::class.java)
            }
        }
    }
}
