/*
 * Builds a link preview in two steps that share only the holder. getValue downloads the page at
 * holder.url with Jsoup and returns its og: meta elements, or null after an I/O error. setValue
 * takes that result and fills the holder's views. getValue does blocking network work and setValue
 * touches views, so the caller passes one's result to the other in that order. Picasso loads the
 * preview image, and PreviewImageCallback hides the loading indicator once that load finishes.
 */
package app.ui2

import android.view.View
import app.chat.serial.CoroutineTask
import app.image.ImageUtil
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import app.util.HashUtils
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.jsoup.Jsoup
import org.jsoup.select.Elements
import java.io.IOException

/**
 * Fetches a page's Open Graph meta tags in getValue and fills the LinkPreviewView from them in
 * setValue.
 */
class OgPreviewLoader(val holder: LinkPreviewView) : CoroutineTask.ValueHolder<Any?> {

    override fun getValue(): Any? {
        var result: Elements?
        try {
            // The timeout is 2000 ms. A slow page raises SocketTimeoutException, which is an
            // IOException, so it ends in the catch below.
            val doc = Jsoup.connect(holder.url)
                .timeout(2000)
                .get()
            // Matches every meta tag whose property attribute starts with "og:". Tags not listed
            // in setValue are ignored there.
            val items = doc.select("meta[property^=og:]")
            result = items
        } catch (e: IOException) {
            e.printStackTrace()
            // A null result makes setValue hide the preview layout and show the bare URL.
            result = null
        }
        return result
    }

    // Shows the Open Graph preview if any og: tags were found, otherwise the bare URL
    override fun setValue(value: Any?) {
        val item = value as Elements?
        val linkInfo = if (item.isNullOrEmpty()) null else
            item.fold(LinkPreviewView.LinkPreviewInfo()) { acc, element ->
                val propertyKey = element.attr("property")
                val propertyValue = element.attr("content")

                // Each matching tag overwrites the field, so with two og:title tags the later one
                // wins. Other og: keys fall through unchanged.
                when (propertyKey) {
                    "og:image" -> acc.summary = propertyValue
                    "og:title" -> acc.label = propertyValue
                    "og:description" -> acc.link = propertyValue
                }
                acc
            }
        val layout = holder.linkLayout
        val url = holder.url
        val urlView = holder.previewUrl
        if (linkInfo != null) {
            layout?.visibility = View.VISIBLE
            urlView?.visibility = View.GONE
            val view = holder.previewTitle
            // Without og:title, the URL itself becomes the title.
            view?.text = linkInfo.label ?: url
            holder.previewDomain?.text = url
            val descView = holder.previewDescription
            val desc = linkInfo.link

            if (desc == null) {
                // With no og:description, the description view is hidden and the title gets three
                // lines in its place.
                view?.setLines(3)
                descView?.visibility = View.GONE
            } else descView?.text = desc
            val href = linkInfo.summary
            val image = holder.previewImage
            if (href == null) {
                holder.hideLoading()
                image?.visibility = View.GONE
            } else {
                try {
                    val builder = Picasso.get().load(href)
                    // Reads skip Picasso's memory cache, and the loaded image is not stored there
                    // either.
                    builder.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    builder.placeholder(R.drawable.common_null)
                    val listener = PreviewImageCallback(holder)
                    val listenerHolder = SuccessCallbackHolder(listener)
                    // If previewImage is null, image!! throws, and the catch below still hides the
                    // loading indicator.
                    val fallback = LoadImageWithFallback(href, R.drawable.common_null, image!!, listener)
                    builder.into(image, ImageUtil.Companion.LoadResultHandler(listenerHolder, fallback))
                } catch (e: Exception) {
                    holder.hideLoading()
                    if (image != null) {
                        HashUtils.setImageResource(image, R.drawable.common_null)
                    }
                }
            }
        } else {
            // Every branch that starts no image load hides the indicator here, because
            // PreviewImageCallback only runs after a load.
            holder.hideLoading()
            layout?.visibility = View.GONE
            urlView?.visibility = View.VISIBLE
            urlView?.text = url
        }
    }

    /**
     * Nothing is held between getValue and setValue, so there is nothing to release.
     */
    override fun clear() {
        // no-op
    }

}
