/*
 * Image helpers for Android views, all reached through the companion object of ImageUtil. Remote
 * images are fetched with Picasso. getBitmap adds a file cache in the app cache directory and an
 * optional circular mask, and reports the result through a callback. The ImageView loaders pass
 * LoadResultHandler to Picasso so that a failed load can retry through loadImage.
 * blurViewBackground snapshots one view, blurs it with RenderScript and sets it as another view's
 * background, while tintBackground recolours a view's existing background.
 */
package app.image

import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import androidx.renderscript.Allocation
import androidx.renderscript.Element
import androidx.renderscript.RenderScript
import androidx.renderscript.ScriptIntrinsicBlur
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SightBaseActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.io.File
import java.util.regex.Pattern

/**
 * Every behaviour sits in the companion object, so callers use ImageUtil.method() and never need
 * an instance.
 */
class ImageUtil {

    /** ======================================================================
     *  本体実装
     *  ====================================================================== */
    companion object {

        /** URL から Bitmap を取得（失敗時は null） */
        suspend fun loadBitmapBlocking(url: String?): Bitmap? =
            CoroutineScope(Dispatchers.IO).async {
                // Picasso's get() blocks, so it runs on the IO dispatcher; any exception,
                // including a bad URL or a network failure, becomes a null result.
                try {
                    Picasso.get().load(url).get()
                } catch (e: Exception) {
                    null
                }
            }.await()

        /** ブラー背景処理 */
        fun blurViewBackground(
            activity: SightBaseActivity,
            viewSource: ViewGroup,
            viewTarget: ViewGroup,
            ratio: Double
        ) {
            // A non-positive ratio would give a zero or negative scaled size, and an unmeasured
            // source gives no bitmap to draw, so both cases leave the target untouched.
            if (ratio <= 0.0) return
            val width = viewSource.measuredWidth.takeIf { it > 0 } ?: return
            val height = viewSource.measuredHeight.takeIf { it > 0 } ?: return

            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val c = Canvas(bmp)
            // The source view must already be laid out, since the snapshot uses its measured size.
            viewSource.draw(c)

            val paint = Paint().apply {
                xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                // LightingColorFilter multiplies each RGB channel by 0xCC/0xFF, about 80%, which
                // darkens the snapshot before blurring.
                colorFilter = LightingColorFilter(0xFFCCCCCC.toInt(), 0x00000000)
            }
            c.drawBitmap(bmp, 0f, 0f, paint)

            // target サイズ調整
            val tw = viewTarget.measuredWidth.takeIf { it <= bmp.width - viewTarget.left }
                ?: (bmp.width - viewTarget.left)
            // The crop is clamped to the part of the snapshot that lies below and right of the
            // target's offset. Example: bitmap width 1080, target left 40, measured width 1100, so
            // 1100 > 1040 and tw becomes 1040.
            val th = viewTarget.measuredHeight.takeIf { it <= bmp.height - viewTarget.top }
                ?: (bmp.height - viewTarget.top)

            val cropped = Bitmap.createBitmap(bmp, viewTarget.left, viewTarget.top, tw, th)
            // The full snapshot is recycled at once because only the crop is used from here on.
            bmp.recycle()

            // Downscaling before blurring widens the visible blur and cuts the work. Example: a
            // 1040x600 crop with ratio 0.25 becomes 260x150.
            val scaled = Bitmap.createScaledBitmap(
                cropped,
                (cropped.width * ratio).toInt(),
                (cropped.height * ratio).toInt(),
                true
            )
            cropped.recycle()

            val rs = RenderScript.create(activity)
            val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            val input = Allocation.createFromBitmap(rs, scaled)
            val output = Allocation.createTyped(rs, input.type)

            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            script.setRadius(25f)
            script.setInput(input)
            script.forEach(output)
            // The blurred pixels are written back into scaled, so that same bitmap becomes the
            // background.
            output.copyTo(scaled)
            input.destroy()
            output.destroy()
            script.destroy()
            // Each RenderScript object is destroyed after a single use, and a new context is
            // created on every call.
            rs.destroy()

            viewTarget.background = BitmapDrawable(activity.resources, scaled)
        }

        /** URL変換 */
        fun resolveImageUrl(width: Int, imageUrl: String): String {
            // Absolute https URLs are returned unchanged. Any other string is treated as a
            // template whose placeholders are filled in below.
            if (Pattern.compile("^https://.*").matcher(imageUrl).matches()) return imageUrl

            // Width picks the density folder. Example: 360 gives xxhdpi, 300 gives xhdpi, and
            // exactly 240 gives hdpi because the test is strictly greater.
            val scale = when {
                width > 320 -> "xxhdpi"
                width > 240 -> "xhdpi"
                else -> "hdpi"
            }

            return imageUrl
                .replace("{global.uriAppResources}", SettingUtil.getFirestoreEnvGlobal().uriAppResources)
                .replace("{os}", "android")
                .replace("{scale}", scale)
        }

        // -----------------------------------------
        // キャッシュ付き Bitmap 取得（コールバック）
        // -----------------------------------------
        fun getBitmap(
            context: Context,
            url: String?,
            clip: Boolean,
            callback: (Bitmap?) -> Unit
        ) {
            // Null or empty URLs report null at once, with no cache lookup and no network request.
            if (url.isNullOrEmpty()) {
                callback(null)
                return
            }

            // The cache file name comes from the URL's hashCode plus a "_clip" suffix, so masked
            // and unmasked versions of one URL are stored apart.
            val cacheFile = File(context.cacheDir, url.hashCode().toString() + if (clip) "_clip" else "")

            // On a cache hit the callback runs synchronously on the caller's thread. On a miss it
            // runs later on an IO thread, so callers must not assume the main thread.
            if (cacheFile.exists()) {
                cacheFile.inputStream().use { fis ->
                    callback(BitmapFactory.decodeStream(fis))
                }
                return
            }

            CoroutineScope(Dispatchers.IO).launch {
                // This call suspends inside the IO coroutine until Picasso returns.
                val original = loadBitmapBlocking(url)
                if (original == null) {
                    callback(null); return@launch
                }

                // The download is upscaled by the screen density. Example: a 100x100 image at
                // density 3.0 becomes 300x300, and that size is what gets cached.
                val density = context.resources.displayMetrics.density
                var resized = Bitmap.createScaledBitmap(
                    original,
                    (original.width * density).toInt(),
                    (original.height * density).toInt(),
                    false
                )

                // The mask is a circle whose radius is half the width, centred in the bitmap, so
                // non-square images lose top and bottom content outside that circle.
                if (clip) {
                    resized = Bitmap.createBitmap(
                        resized.width, resized.height, Bitmap.Config.ARGB_8888
                    ).also { out ->
                        val canvas = android.graphics.Canvas(out)
                        val paint = Paint().apply { isAntiAlias = true }
                        val rect = android.graphics.Rect(0, 0, resized.width, resized.height)

                        canvas.drawARGB(0, 0, 0, 0)
                        // Only the alpha of the mask matters, because the SRC_IN draw below keeps
                        // bitmap pixels where the circle is opaque.
                        paint.color = 0xFF424242.toInt()

                        canvas.drawCircle(
                            (resized.width / 2).toFloat(),
                            (resized.height / 2).toFloat(),
                            (resized.width / 2).toFloat(),
                            paint
                        )

                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                        // SRC_IN keeps source pixels only where the destination already has alpha,
                        // which clips the bitmap to the circle drawn just before.
                        canvas.drawBitmap(resized, rect, rect, paint)
                    }
                }

                // A failed cache write is logged and the partial file removed; the caller still
                // receives the bitmap.
                try {
                    // PNG keeps the transparent corners of clipped images, and the quality
                    // argument has no effect for this lossless format.
                    cacheFile.outputStream().use { fos ->
                        resized.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        fos.flush()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    cacheFile.delete()
                }

                // The callback runs whether or not the cache write succeeded.
                callback(resized)
            }
        }

        // -----------------------------------------
        // ImageView 読み込み（非同期）
        // -----------------------------------------
        fun loadImage(view: ImageView?, url: String?, errorId: Int?) {
            // Without an error drawable the common_null resource is used. It serves as the
            // placeholder, and loadImageAsync also passes it here on retry.
            val resId = errorId ?: R.drawable.common_null
            try {
                val request = Picasso.get().load(url)
                // NO_STORE stops this result from being kept in Picasso's memory cache, but an
                // entry already there can still be read.
                request.memoryPolicy(MemoryPolicy.NO_STORE)
                request.noFade()
                request.placeholder(resId)

                val handler = LoadResultHandler(
                    successCallback = { /* noop */ },
                    failureCallback = { /* noop */ }
                )

                request.into(view, handler)
            } catch (e: Exception) {
                // Only exceptions thrown while the request is built reach this point. Asynchronous
                // load failures go to the handler, whose callbacks do nothing here.
                view?.setImageResource(resId)
            }
        }

        // -----------------------------------------
        // ImageView 読み込み（失敗時に再試行）
        // -----------------------------------------
        fun loadImageAsync(view: ImageView?, url: String?, errorId: Int?) {
            val resId = errorId ?: R.drawable.common_null
            try {
                val req = Picasso.get().load(url)
                // Both memory policies skip Picasso's memory cache completely, so the first
                // attempt always goes to disk or the network.
                req.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                req.placeholder(resId)

                val handler = LoadResultHandler(
                    successCallback = { /* noop */ },
                    failureCallback = {
                        loadImage(view, url, resId)
                    }
                )

                req.into(view, handler)
            } catch (e: Exception) {
                view?.setImageResource(resId)
            }
        }

        /** キャラクター画像用 */
        fun loadCharacterImage(imageView: ImageView, url: String?) {
            try {
                val request = Picasso.get().load(url)
                // The tag lets Picasso pause, resume or cancel all character requests as one
                // group.
                request.tag("character")
                // fit() defers the load until the ImageView has a size and then resizes the image
                // to it.
                request.fit()
                request.centerCrop(17)
                request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                request.placeholder(R.drawable.ic_face_none)

                val handler = LoadResultHandler(
                    { /* noop */ },
                    {
                        // A failed character load retries through loadImage with the same face
                        // placeholder.
                        loadImage(imageView, url, R.drawable.ic_face_none)
                    }
                )
                request.into(imageView, handler)
            } catch (e: Exception) {
                imageView.setImageResource(R.drawable.ic_face_none)
            }
        }

        // -----------------------------------------
        // 背景Tint
        // -----------------------------------------
        // The name the custom views call it by.
        @JvmStatic
        fun tintViewBackground(context: Context?, view: View?, @ColorRes color: Int) = tintBackground(context, view, color)

        /**
         * JvmStatic exposes this as a static method to Java callers, matching tintViewBackground.
         */
        @JvmStatic
        fun tintBackground(
            context: Context?,
            view: View?,
            @ColorRes color: Int
        ) {
            if (view == null) return
            val bg = view.background ?: return

            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views that share the same background resource. In a LayerDrawable only the
            // item_tint layer is tinted, or the whole drawable when that layer is missing.
            val mutated = bg.mutate().let { d ->
                if (bg is LayerDrawable)
                    (d as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: d
                else d
            }

            // With no context the colour resource cannot be resolved, so the view is only redrawn
            // and no tint is applied.
            if (context == null) {
                view.invalidate()
                return
            }

            DrawableCompat.setTint(mutated, ContextCompat.getColor(context, color))
            view.invalidate()
        }

        // -----------------------------------------
        // 読み込み結果のコールバック
        // -----------------------------------------
        class LoadResultHandler(
            val successCallback: (() -> Unit)?,
            val failureCallback: (() -> Unit)?
        ) : com.squareup.picasso.Callback {
            /**
             * Both callbacks are nullable, so a caller can leave out either side of the Picasso
             * result.
             */
            override fun onSuccess() { successCallback?.invoke() }
            override fun onError(e: Exception) { failureCallback?.invoke() }
        }
    }

    // -----------------------------------------
    // Interfaces（外向けAPI）
    // -----------------------------------------
    interface ImageLoadListener { fun onSuccess(); fun onFailure() }
    /**
     * ImageLoadCallback declares the same two methods as ImageLoadListener. Nothing in this file
     * implements or calls either interface.
     */
    interface ImageLoadCallback { fun onSuccess(); fun onFailure() }
}
