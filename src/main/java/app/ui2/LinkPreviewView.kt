/*
 * Builds the link confirmation dialog for a URL. It looks up a confirmation dialog definition by
 * name and wraps it in a MessageDialog. It then inflates a link preview block and one or two
 * annotation notices into the dialog's bottom container. The preview views are kept as fields so
 * callers can fill them in later, and hideLoading hides the spinner once content is ready.
 */
package app.ui2

import activity.tracker.GameDataCache
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.listeners.AddressBookBase
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ActionClickListener2

class LinkPreviewView(context: AddressBookBase, val url: String, isInternalURL: Boolean) {
    val context: Context = context
    @JvmField val presenter: MessageDialog
    val linkLayout: LinearLayout?
    val previewTitle: TextView?
    val previewUrl: TextView?
    val previewDomain: TextView?
    val previewDescription: TextView?
    val previewImage: ImageView?
    val loadingIcon: LoadingIcon?

    init {
        // Internal and external links use different dialog definitions from the game data cache.
        val dialogNo =
            if (isInternalURL)
                "App_Common_Url_Confirm_Internal"
            else
                "App_Common_Url_Confirm_External"

        val dialog = GameDataCache.instance.findDialogByName(dialogNo)
        presenter = MessageDialog(context, dialog, null)

        // The safe cast can yield null; then every preview field stays null and hideLoading does
        // nothing.
        val linkDialog= context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        // The bottom container is passed as parent only for layout params; with attachToRoot false
        // nothing is attached until addToBottomContainer.
        val linkRoot = linkDialog?.inflate(
            R.layout.dialog214,
            presenter.bottomContainer,
            false
        ) as? RelativeLayout
        linkLayout = linkRoot?.findViewById(R.id.view_link_preview)
        previewTitle = linkRoot?.findViewById(R.id.txt_link_preview_title)
        previewUrl = linkRoot?.findViewById(R.id.txt_preview_url)
        previewDomain = linkRoot?.findViewById(R.id.txt_link_preview_domain)
        previewDescription = linkRoot?.findViewById(R.id.txt_link_preview_description)
        previewImage = linkRoot?.findViewById(R.id.img_link_preview)
        loadingIcon = linkRoot?.findViewById(R.id.view_loading)

        // This annotation always shows the setting guide text, for both internal and external
        // links.
        val annotationLayout = linkDialog?.inflate(
            R.layout.dialog202,
            presenter.bottomContainer,
            false
        ) as? LinearLayout
        annotationLayout?.findViewById<TextView>(R.id.txt_annotation)
            ?.setText(R.string.dialog_browse_open_confirm_setting_guide)

        if (!isInternalURL) {
            // The same layout is inflated a second time because one view instance cannot sit under
            // two parents.
            val externalTermsLayout = linkDialog?.inflate(
                R.layout.dialog202,
                presenter.bottomContainer,
                false
            ) as? LinearLayout
            externalTermsLayout?.findViewById<TextView>(R.id.txt_annotation)
                ?.setText(R.string.dialog_common_externallurl_term)
            // External links pass three views in this order: preview, external terms notice,
            // setting guide; internal links pass only the preview and the guide.
            presenter.addToBottomContainer(linkRoot, externalTermsLayout, annotationLayout)
        } else {
            presenter.addToBottomContainer(linkRoot, annotationLayout)
        }
        // The cancel listener gets this view and the argument 1.
        presenter.onCancelListener = ActionClickListener2(this, 1)
    }

    fun hideLoading() {
        loadingIcon?.visibility = View.GONE
    }

    class LinkPreviewInfo {
        var link: String? = null
        var summary: String? = null
        var label: String? = null
    }
}
