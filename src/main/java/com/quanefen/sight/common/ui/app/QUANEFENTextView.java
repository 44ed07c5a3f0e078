/*
 * TextView whose typeface can be set from XML: setup reads the styled attributes, and
 * setFontFamily passes the string at index 0 to FontCache. The default typeface is kept when no
 * attribute set is given or the string is null or empty.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.media.FontCache;

/**
 * FFXIVテキストビュー
 */
public class QUANEFENTextView extends AppCompatTextView {

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attributeSet アトリビュートセット
     */
    public QUANEFENTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setup(attributeSet);
    }

    /**
     * セットアップ
     * @param attributeSet アトリビュートセット
     */
    private void setup(AttributeSet attributeSet) {
        if (attributeSet != null) {
            // recycle runs in finally, so the pooled array is returned even if loading the font
            // throws.
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, com.quanefen.sight.R.styleable.QUANEFENTextView, 0, 0);
            try {
                setFontFamily(typedArray);
            } finally {
                typedArray.recycle();
            }
        }
    }

    /**
     * フォントファミリー
     * @param typedArray 型配列
     */
    private void setFontFamily(TypedArray typedArray) {
        String fontString = typedArray.getString(0);
        // A null value covers a missing attribute and isEmpty covers an empty one; in either case
        // setTypeface is not called.
        if (fontString != null && !fontString.isEmpty()) {
            setTypeface(FontCache.loadFont(getContext(), fontString));
        }
    }
}
