/*
 * GridView that, while expanded is true, measures itself tall enough to hold every row instead of
 * its given height. setExpanded only sets the flag, and onMeasure reads it on the next measure
 * pass.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 拡大可能グリッドビュー
 */
public class ExpandableGridView extends GridView {
    /// 拡大しているか
    public boolean expanded = false;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attrs アトリビュートセット
     */
    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 計測
     * @param widthMeasureSpec 横幅計測スペック
     * @param heightMeasureSpec 高さ計測スペック
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // Integer.MAX_VALUE >> 7 is 16777215, well within the 30 bits MeasureSpec keeps for
            // the size, so this AT_MOST spec lets the grid grow to its full content height without
            // touching the mode bits.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            // Writing the measured height into the layout params keeps that height for later
            // layouts; getLayoutParams must be non-null here, so the view needs layout params from
            // its parent.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 拡大の設定
     * @param isExpanded 拡大状態
     */
    public void setExpanded(boolean isExpanded) {
        // There is no requestLayout here, so the new value applies on the next measure pass.
        expanded = isExpanded;
    }
}
