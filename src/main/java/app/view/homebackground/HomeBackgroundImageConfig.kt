/*
 * Holds the tuning values for the home background image and derives the blurred copy's file name
 * from the URL's last path segment.
 */
package app.view.homebackground

import android.content.Context

class HomeBackgroundImageConfig(val context: Context) {
    
    val scaledWidth = 50
    val heightRatio = 0.9f
    val blurRadius = 25
    val cropRatio = 0.2f
    val gradientStart = 0.8f
    val gradientEnd = 1.0f
    
    /**
     * For a URL ending in /bg.jpg this returns bg_blur.jpg; a name without a dot gives name_blur.
     * with an empty extension.
     */
    fun buildBlurFileName(imageUrl: String): String {
        val fileUrl = java.net.URL(imageUrl)
        val fileName = java.io.File(fileUrl.path)
        val nameWithoutExtension = fileName.name.substringBeforeLast(".")
        val extension = fileName.name.substringAfterLast(".", "")
        return "${nameWithoutExtension}_blur.${extension}"
    }
}
