/*
 * Downloads an image with Picasso, builds a background bitmap and a smaller blurred copy, and
 * writes both as JPEG files into app-private storage. The processed bitmap is the image scaled to
 * the target width, laid over a color averaged from the bottom tenth of a thumbnail, with its
 * lower part faded into that color. The blurred copy is derived from the processed bitmap, not the
 * download.
 */
package app.view.homebackground

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import com.google.android.renderscript.Toolkit
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import kotlin.math.roundToInt

class SaveHomeBackgroundImageCoroutine(
    private val imageUrl: String,
    private val source: Any,
    private val processor: HomeBackgroundImageConfig,
    private val targetWidth: Int,
    private val targetHeight: Int
) {
    
    /**
     * Blocks while Picasso fetches, so it must run off the main thread; if both loads fail nothing
     * is written. Each write catches its own failure, so a failed blurred write still lets the
     * processed one proceed.
     */
    fun saveHomeBackgroundImage() {
        // Retry without the policy flags if the first load fails
        val inputBitmap = try {
            val request = Picasso.get().load(imageUrl)
            request.tag(source)
            // The first attempt neither reads from nor stores into Picasso's memory cache.
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            request.get()
        } catch (e: Exception) {
            try {
                val request = Picasso.get().load(imageUrl)
                request.tag(source)
                request.get()
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }
        
        val processedBitmap = generateProcessedBitmap(inputBitmap)
        val blurredBitmap = if (processedBitmap != null) generateBlurredBitmap(processedBitmap) else null
        
        blurredBitmap?.let { blurred ->
            val fileName = processor.buildBlurFileName(imageUrl)
            try {
                val outputStream = processor.context.openFileOutput(fileName, Context.MODE_PRIVATE)
                blurred.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                outputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        processedBitmap?.let { final ->
            val fileUrl = java.net.URL(imageUrl)
            // A URL ending in /bg.jpg writes bg.jpg next to bg_blur.jpg.
            val fileName = java.io.File(fileUrl.path).name
            try {
                val outputStream = processor.context.openFileOutput(fileName, Context.MODE_PRIVATE)
                final.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                outputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    private fun generateProcessedBitmap(inputBitmap: Bitmap?): Bitmap? {
        // A null or zero-sized download yields null, which skips both file writes.
        if (inputBitmap == null || inputBitmap.width == 0 || inputBitmap.height == 0) return null
        
        val scaledInput = generateScaledDownResizedBitmap(inputBitmap)
        val bgColor = getBgColor(scaledInput)
        val scaledOriginal = generateScaledResizedBitmap(inputBitmap)
        
        // When the scaled image is shorter than targetHeight the band below keeps bgColor; when
        // taller, it is cut off.
        val resultBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)
        
        canvas.drawColor(bgColor)
        canvas.drawBitmap(scaledOriginal, 0f, 0f, null)
        
        // With a scaled height of 1000 the fade runs from y 800 to 1000; CLAMP leaves everything
        // above 800 transparent.
        val gradientStart = scaledOriginal.height * processor.gradientStart
        val gradientEnd = scaledOriginal.height * processor.gradientEnd
        
        // Fade the bottom of the image from transparent into the background color
        val gradientBitmap = scaledOriginal.width.let { scaledOriginal.height.let { it1 -> Bitmap.createBitmap(it, it1, Bitmap.Config.ARGB_8888) } }
        val gradientCanvas = Canvas(gradientBitmap)
        val paint = Paint()
        paint.shader = LinearGradient(
            0f, gradientStart, 0f, gradientEnd,
            0x00000000, bgColor,
            Shader.TileMode.CLAMP
        )
        gradientCanvas.drawRect(0f, 0f, scaledOriginal.width.toFloat(), scaledOriginal.height.toFloat(), paint)
        canvas.drawBitmap(gradientBitmap, 0f, 0f, null)
        
        return resultBitmap
    }
    
    private fun generateScaledResizedBitmap(inputBitmap: Bitmap): Bitmap {
        // Keeps the aspect ratio: 2000 by 3000 at target width 1080 gives scale 0.54 and height
        // 1620.
        val scale = targetWidth.toFloat() / inputBitmap.width
        return Bitmap.createScaledBitmap(inputBitmap, targetWidth, (inputBitmap.height * scale).toInt(), true)
    }
    
    private fun generateScaledDownResizedBitmap(inputBitmap: Bitmap): Bitmap {
        // Scales to 50 pixels wide, so 2000 by 3000 becomes 50 by 75, keeping the color loop
        // small.
        val scale = processor.scaledWidth.toFloat() / inputBitmap.width
        return Bitmap.createScaledBitmap(inputBitmap, processor.scaledWidth, (inputBitmap.height * scale).toInt(), true)
    }
    
    // Average color of the bottom region of the bitmap
    private fun getBgColor(inputBitmap: Bitmap): Int {
        val startX = (0f * inputBitmap.width).roundToInt()
        // For a 50 by 75 thumbnail, 0.9 times 75 is 67.5, rounding to 68, so rows 68 to 74 across
        // the full width, 350 pixels, are averaged.
        val startY = (processor.heightRatio * inputBitmap.height).roundToInt()
        var totalR = 0; var totalG = 0; var totalB = 0
        
        for (x in startX until inputBitmap.width) {
            for (y in startY until inputBitmap.height) {
                val pixel = inputBitmap.getPixel(x, y)
                totalR += Color.red(pixel)
                totalG += Color.green(pixel)
                totalB += Color.blue(pixel)
            }
        }
        
        val area = (inputBitmap.height - startY) * (inputBitmap.width - startX)
        return Color.rgb(totalR / area, totalG / area, totalB / area)
    }
    
    private fun generateBlurredBitmap(inputBitmap: Bitmap): Bitmap? {
        if (inputBitmap.width == 0 || inputBitmap.height == 0) return null
        
        val newWidth = (inputBitmap.width * processor.cropRatio).roundToInt()
        val newHeight = (inputBitmap.height * processor.cropRatio).roundToInt()
        
        // Works on a copy so the processed bitmap, saved after this, stays unchanged.
        val overlayBitmap = Bitmap.createBitmap(inputBitmap.width, inputBitmap.height, Bitmap.Config.ARGB_8888)
        val overlayCanvas = Canvas(overlayBitmap)
        overlayCanvas.drawBitmap(inputBitmap, 0f, 0f, null)
        
        // Slightly lighten the image before shrinking and blurring it
        val paint = Paint()
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Each channel is scaled by 254/255 and raised by 0x33, so 100 becomes about 150; SRC_IN
        // keeps the result within the copy's existing alpha.
        paint.colorFilter = LightingColorFilter(0xFFFEFEFE.toInt(), 0x00333333)
        overlayCanvas.drawBitmap(overlayBitmap, 0f, 0f, paint)
        
        // Shrinks the whole image rather than cutting a region: 1080 by 1920 becomes 216 by 384,
        // unfiltered before the blur.
        val croppedBitmap = Bitmap.createScaledBitmap(overlayBitmap, newWidth, newHeight, false)
        return Toolkit.blur(croppedBitmap, processor.blurRadius)
    }
}
