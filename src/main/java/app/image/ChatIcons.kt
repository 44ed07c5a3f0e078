/*
 * Loads one chat room document from Firestore into the local database, and fills chat views with
 * character face images, messenger icons and names. loadChatRoom reads characters/<my character
 * id>/chatrooms/<rid>, converts the document to a DTO, stores it, asks DataRepository to add
 * missing names for rid and then runs the callback. The two face-image methods build the URL the
 * same way: they take the IMG_CHARACTER_FACE format from the game string, falling back to the
 * plain string when that is empty, and fill it with the portrait and the last character-image
 * update time. A null character or an unknown messenger id gets ic_face_none, as does a blocked
 * character in setCharacterFaceIcon.
 */
package app.image

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import com.google.firebase.firestore.DocumentSnapshot
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import database.SightDatabaseProvider
import app.dto.AddressBookCharacterDto
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import app.sight.ranking.DataRepository
import app.util.HashUtils

object ChatIcons {
/**
 * Returns at once; the callback runs inside the success listener only after the room is stored, so
 * on a failed read or a document that is null or fails to convert it is never invoked.
 */
fun loadChatRoom(rid: String, callback: (() -> Unit)?) {
    val characterId = SightApplication.instance.getMyCharacterId()
    val db = FirebaseProvider.getFirestore()
    FirebaseProvider.getFirestore().enableNetwork()
    val roomRef = db.collection("characters").document(characterId)
        .collection("chatrooms").document(rid)

    roomRef.get()
        .addOnSuccessListener { document ->
            val firestoreChatRoom = try {
                document.toObject(
                    FirestoreChatRoomResponse::class.java,
                    DocumentSnapshot.ServerTimestampBehavior.PREVIOUS
                )
            } catch (e: Exception) {
                e.message
                null
            }
            if (firestoreChatRoom == null) return@addOnSuccessListener
            val chatRoom = firestoreChatRoom.toDto()

            val database = SightDatabaseProvider.getInstance().getDatabase()
            database.progressDao()
                .insertAll(listOf(chatRoom))
            DataRepository().addMissingNames(listOf(rid))

            callback?.invoke()
        }
}

fun setCharacterFaceIcon(context: Context, imageView: ImageView, character: AddressBookCharacterDto?) {
    if (character == null) {
        imageView.setImageResource(R.drawable.ic_face_none)
        return
    }
    val isBlock = character.isBlockedOrBlackList()
    if (isBlock) {
        imageView.setImageResource(R.drawable.ic_face_none)
        return
    }

    val portrait = character.portrait
    var imageFormat =  GameDataCache.instance.getGameStringByKey("IMG_CHARACTER_FACE")
    if (imageFormat.isEmpty()){
        imageFormat =  GameDataCache.instance.getStringByKey("IMG_CHARACTER_FACE")
    }
    // The update time is the second format argument, so the URL changes whenever that time changes
    // even if the portrait stays the same.
    val time = SettingUtil.getCharacterImageUpdatedTime().toString()
    val icon = ResourceUtil.ResourceHelper.resolveString(context, imageFormat, listOf(portrait, time))

    ImageUtil.loadCharacterImage(imageView, icon)
}

fun setMessengerIcon(context: Context, imageView: ImageView, id: Int) {
    // lastOrNull takes the last matching entry when ids repeat; a null details list is treated as
    // empty and falls through to the placeholder.
    val icon = GameDataCache.instance.getDetails().orEmpty().lastOrNull { it.id == id } ?: run {
        imageView.setImageResource(R.drawable.ic_face_none)
        return
    }

    val resourceId = ResourceUtil.ResourceHelper.getAttrResourceId(context, icon.iconName)
    imageView.setImageResource(resourceId)
}

fun setCharacterNameAndIcon(context: Context, characterNameView: TextView, statusIconView: ImageView, character: AddressBookCharacterDto?) {
    if (character == null) {
        statusIconView.setImageResource(R.drawable.ic_face_none)
        return
    }

    val portrait = character.portrait
    var imageFormat =  GameDataCache.instance.getGameStringByKey("IMG_CHARACTER_FACE")
    if (imageFormat.isEmpty()){
        imageFormat =  GameDataCache.instance.getStringByKey("IMG_CHARACTER_FACE")
    }
    val time = SettingUtil.getCharacterImageUpdatedTime().toString()
    val url = ResourceUtil.ResourceHelper.resolveString(context, imageFormat, listOf(portrait, time))

    try {
        Picasso.get().load(url).apply {
            // NO_CACHE and NO_STORE make Picasso neither read nor write its memory cache for this
            // request.
            memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            placeholder(R.drawable.ic_face_none)
            into(statusIconView, ImageUtil.Companion.LoadResultHandler(
                SuccessCallbackHolder(null),
                LoadImageWithFallback(url, R.drawable.ic_face_none, statusIconView, null)
            ))
        }
    } catch(e: Exception) {
        // Any exception while building or starting the request leaves the view on ic_face_none.
        HashUtils.setImageResource(statusIconView, R.drawable.ic_face_none)
    }

    // The name is set both after a successful request start and after the catch; only a null
    // character skips it.
    characterNameView.text = character.characterName
}
}
