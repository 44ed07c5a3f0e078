/*
 * Creates an Fc chat room through ApiProvider. When a RoomResponse comes back, it reads the
 * signed-in character's fc-chatroom document for that fcid from Firestore and passes the snapshot
 * and the response to FcChatCreateHandler.
 */
package app.market

import android.content.Context
import app.listeners.CallbackAdapter
import app.model.RoomResponse
import app.ui.view.FcChatCreateView
import app.ui.view.FcChatCreatePresenter
import app.provider.BaseApiProvider
import app.provider.CreateFcChatRoomRequest
import app.provider.ApiProvider
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider

/**
 * Fcチャット関係のコントローラクラス
 */
class FcChatCreator(context: Context, fcChatCreateView: FcChatCreateView) : FcChatCreatePresenter {

    val context: Context = context
    val fcChatCreateView: FcChatCreateView = fcChatCreateView

    /**
     * The overlay is hidden in onCompleted. The Firestore get below only finishes later through
     * its listener, so the overlay does not wait for it.
     */
    override fun createChatRoom(fcid: String) {
        fcChatCreateView.setLoadingOverlayVisible(true)
        ApiProvider.getInstance().execute(BaseApiProvider.ApiRequestData(
                requestApi = { CreateFcChatRoomRequest(fcid)(it) },
                onSuccess = {
                    (it as RoomResponse?)?.let { response ->
                        val cid = SightApplication.instance.myCharacterId
                        val fireStore = FirebaseProvider.getFirestore()
                        // Turns on the Firestore network in case it was disabled, so the get can
                        // go to the server and not only to the local cache.
                        FirebaseProvider.getFirestore().enableNetwork()
                        // The path is characters/{myCharacterId}/fc-chatroom/{fcid}.
                        val addressDictionaryDocument = fireStore.collection(
                                "characters"
                        ).document(cid).collection("fc-chatroom").document(fcid)
                        addressDictionaryDocument.get().addOnSuccessListener { FcChatCreateHandler(this, response).invoke(it) }
                    }
                },
                onFailure = null,
                onCompleted = { fcChatCreateView.setLoadingOverlayVisible(false) },
                disablePresetErrorDialog = false
        ))
    }

    /**
     * True only when cid equals the signed-in character's id.
     */
    override fun isValid(cid: String): Boolean = SightApplication.instance.myCharacterId == cid

}
