/*
 * TextView that, on construction, loads the font named by the R.string.font_app string through
 * FontCache and sets it as its typeface, so text set on it, such as the icon strings that
 * CommandButton and DrawerMenuItem assign, draws in that font.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.media.FontCache;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

/**
 * QUANEFENAppフォントアイコン
 */
public class QUANEFENAppIcon extends AppCompatTextView {

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attributeSet アトリビュートセット
     */
    public QUANEFENAppIcon(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTypeface(FontCache.loadFont(getContext(), getContext().getString(R.string.font_app)));
    }
}
