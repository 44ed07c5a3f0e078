// Stand-in for the RenderScript Intrinsics Replacement Toolkit (sample code, never published);
// not the library. Only blur() is given, as a plain two-pass box blur over ARGB_8888 pixels.
package com.google.android.renderscript

import android.graphics.Bitmap

object Toolkit {

    /** Blurs [inputBitmap] with a radius of 1..25 pixels and returns a new bitmap. */
    @JvmStatic
    @JvmOverloads
    fun blur(inputBitmap: Bitmap, radius: Int = 5): Bitmap {
        require(radius in 1..25) { "radius should be between 1 and 25. $radius provided." }
        val w = inputBitmap.width
        val h = inputBitmap.height
        val src = IntArray(w * h)
        inputBitmap.getPixels(src, 0, w, 0, 0, w, h)
        val tmp = IntArray(w * h)
        pass(src, tmp, w, h, radius, 1, w)
        pass(tmp, src, h, w, radius, w, 1)
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        out.setPixels(src, 0, w, 0, 0, w, h)
        return out
    }

    // Averages each line of `len` pixels (step `step`) over a window of 2 * radius + 1, `lines`
    // lines apart by `lineStep`; edges repeat the border pixel. The RenderScript blur stand-in uses it too.
    @JvmStatic
    fun pass(from: IntArray, to: IntArray, len: Int, lines: Int, radius: Int, step: Int, lineStep: Int) {
        val size = 2 * radius + 1
        for (line in 0 until lines) {
            val base = line * lineStep
            var a = 0; var r = 0; var g = 0; var b = 0
            for (k in -radius..radius) {
                val p = from[base + k.coerceIn(0, len - 1) * step]
                a += p ushr 24; r += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF
            }
            for (i in 0 until len) {
                to[base + i * step] = ((a / size) shl 24) or ((r / size) shl 16) or ((g / size) shl 8) or (b / size)
                val out = from[base + (i - radius).coerceIn(0, len - 1) * step]
                val inn = from[base + (i + radius + 1).coerceIn(0, len - 1) * step]
                a += (inn ushr 24) - (out ushr 24)
                r += ((inn shr 16) and 0xFF) - ((out shr 16) and 0xFF)
                g += ((inn shr 8) and 0xFF) - ((out shr 8) and 0xFF)
                b += (inn and 0xFF) - (out and 0xFF)
            }
        }
    }
}
