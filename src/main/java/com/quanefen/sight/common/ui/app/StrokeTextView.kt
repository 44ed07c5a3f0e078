/*
 * Draws text with an outline. It turns each laid-out line into a glyph path, strokes that path
 * with strokePaint, and then lets the normal TextView pass draw the fill on top. Stroke color,
 * stroke width and font come from the StrokeTextView styleable attributes at construction.
 * setStrokeColorAndWidth can change the color and width later and triggers a redraw. A stroke
 * width that is not above zero skips all the path work.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.quanefen.sight.R
import app.media.FontCache

/**
 * TextView with configurable stroke around fill text.
 */
class StrokeTextView : AppCompatTextView {
    /**
     * The round join and cap set in the constructor keep the corners of the stroked glyph outlines
     * smooth.
     */
    @JvmField
    val strokePaint = Paint()
    /**
     * Reused on every stroked draw and reset at the start of each one, so outlines from earlier
     * frames do not build up.
     */
    @JvmField
    val strokePath = Path()
    /**
     * Kept equal to strokePaint.strokeWidth; onDraw reads this field to decide whether to draw a
     * stroke.
     */
    @JvmField
    var strokeWidth = 0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView)
        // 属性索引：0 字体，1 描边颜色，2 描边宽度
        strokeWidth = array.getDimensionPixelSize(2, 0).toFloat()
        // If the color attribute is missing, the stroke is opaque red.
        strokePaint.color = array.getColor(1, 0xFFFF0000.toInt())
        strokePaint.strokeWidth = strokeWidth
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeJoin = Paint.Join.ROUND
        strokePaint.strokeCap = Paint.Cap.ROUND
        setFontFamily(array.getString(0))
        array.recycle()
    }

    private fun setFontFamily(fontFamily:String?) {
        // A missing or empty font name leaves the current typeface as it is.
        if (fontFamily.isNullOrEmpty()) {
            return
        }
        typeface = FontCache.loadFont(context, fontFamily)
    }

    fun setStrokeColorAndWidth(strokeColor:Int, strokeWidth:Float) {
        this.strokeWidth = strokeWidth
        strokePaint.strokeWidth = strokeWidth
        strokePaint.color = strokeColor
        invalidate()
    }

    public override fun onDraw(canvas: Canvas) {
        // Written as a negated greater-than, so a NaN width also skips the stroke.
        if (!(strokeWidth > 0f)) {
            paint.color = currentTextColor
            super.onDraw(canvas)
            return
        }

        strokePath.reset()
        val layout = layout

        // 把每一行的轮廓加到 strokePath
        for (i in 0 until layout.lineCount) {
            val lineStart = layout.getLineStart(i)
            val lineEnd = layout.getLineEnd(i)
            // 取出这一行的文本片段
            val lineText = text.subSequence(lineStart, lineEnd).toString()
            // 生成这一行的轮廓 Path，并加入总 Path
            // 这一行的水平起点（加上左内边距）
            val x = (paddingLeft + layout.getLineLeft(i)).toFloat()
            // 这一行的基线 y（加上上内边距）
            val y = (layout.getLineBaseline(i) + paddingTop).toFloat()

            val linePath = Path()
            // The outline is built with the text paint, so its size and typeface match the glyphs
            // drawn in the fill pass.
            paint.getTextPath(lineText, 0, lineText.length, x, y, linePath)
            strokePath.addPath(linePath)
        }

        // 先画描边
        canvas.save()
        canvas.drawPath(strokePath, strokePaint)
        canvas.restore()

        // 再画文字填充
        paint.color = currentTextColor
        // The fill is drawn after the stroke and covers its inner half, so only the outer half
        // shows as the outline.
        super.onDraw(canvas)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        invalidate()
    }
}
