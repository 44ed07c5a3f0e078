/*
 * Shows a character portrait full screen: the "imageUrl" argument is loaded with Picasso, and only
 * a successful load reveals the menu button that opens CharacterDetailMenu. saveImage builds a
 * file name from the URL and runs ImageSaveTask in a coroutine. SaveResultCallback turns the
 * task's result code into a message key posted to the main thread. A granted storage permission
 * result also leads to saveImage.
 */
package app.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DispatchRunnable
import app.dispatch4.CallbackDispatcher
import app.image.ImageSaveTask
import app.listeners.ActionClickListener2
import app.listeners.DialogClickListener2
import app.listeners.ViewClickHandler
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import app.ui2.CharacterDetailMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import kotlin.jvm.internal.Ref
import util001.framework.init.BA

/**
 * Full-screen dialog that shows a character portrait loaded from the "imageUrl" argument.
 */
class CharacterPortraitDialog : DialogFragment() {
    private lateinit var dialogView: View
    private var imageUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_character_portrait, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogView = view
        val bundle = arguments
        // A missing bundle or key leaves imageUrl empty, which skips the image load and the menu,
        // while the overlay and close listeners below are still attached.
        imageUrl = if(bundle != null)
            bundle.getString("imageUrl") ?: ""
        else
            ""
        if (imageUrl.isNotEmpty()) {
            val imgCharacter = view.findViewById<ImageView>(R.id.img_character)

            Picasso.get().load(imageUrl).into(imgCharacter, object : Callback {

                // The menu button is revealed and wired only here, after the image has loaded;
                // until then it keeps its layout visibility.
                override fun onSuccess() {
                    val btn = dialogView.findViewById<QUANEFENAppIcon>(R.id.btn_menu)
                    btn.visibility = View.VISIBLE
                    val menu = CharacterDetailMenu(context, btn)
                    menu.setOnMenuItemClickListener(CallbackDispatcher(this@CharacterPortraitDialog,19))
                    btn.setOnClickListener(DialogClickListener2(menu, 1))
                }

                // On a load failure a toast for "blank_message_portrait" is shown and the dialog
                // closes itself, so no menu is ever attached.
                override fun onError(e: Exception) {
                    ToastUtil.showFormattedToast("blank_message_portrait", 0, null)
                    this@CharacterPortraitDialog.dismiss()
                }
            })
        }
        val overlay = view.findViewById<View>(R.id.view_overlay)
        overlay.setOnClickListener(ViewClickHandler(this, 14))
        val btnClose = view.findViewById<QUANEFENAppIcon>(R.id.btn_close)
        btnClose.setOnClickListener(ActionClickListener2(this, 17))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked; a denial or an empty result array does nothing.
        if (requestCode == REQ_PERMISSION_STORAGE && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage()
            }
        }
    }

    /**
     * Returns without saving when the fragment has no context. The name step expects imageUrl to
     * hold BA.SA and a "." at or after index 6, with that BA.SA before the dot, so the substring
     * bounds are in order.
     */
    fun saveImage() {
		val context = this.context ?: return
        // Bound to the main looper so SaveResultCallback can post its message to the main thread
        // from whichever thread ImageSaveTask reports.
        val callbackHandler = Handler(Looper.getMainLooper())

        // Save name: part of the image URL followed by the current time
        val imageId = imageUrl.substring(imageUrl.indexOf(BA.SA, 6) + 1,imageUrl.indexOf( ".", 6))
        // For an imageId of "abc" and a clock of 12345 ms the name is "abc_12345"; "jpg" goes to
        // ImageSaveTask as its own argument.
        val characterID = "${imageId}_${System.currentTimeMillis()}"
        // The scope is created here and is not tied to the dialog's lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            ImageSaveTask(SaveResultCallback(callbackHandler),
			this@CharacterPortraitDialog.imageUrl, context, characterID, "jpg").save()
        }
    }

    /**
     * Maps the result code to a message key: 0 gives "popup_message_image_download", 3 gives
     * "popup_message_storage_full", and any other value, null included, keeps
     * "popup_message_save_error".
     */
    class SaveResultCallback(private val handler: Handler) : (Int?) -> Unit {

		override fun invoke(value: Int?) {
			val message = Ref.ObjectRef<String>()
			message.element = "popup_message_save_error"
			when {
				value == 0 -> message.element = "popup_message_image_download"
				value == 3 -> message.element = "popup_message_storage_full"
			}
			
			handler.post(DispatchRunnable(message, 12))
		}
	}

    companion object {
        private const val REQ_PERMISSION_STORAGE = 1
    }
}
