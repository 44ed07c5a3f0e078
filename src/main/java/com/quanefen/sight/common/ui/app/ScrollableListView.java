/*
 * An ExpandableListView that reports to a ScrollListener where a scroll came to rest. The
 * constructor installs a group-click listener and a touch listener that is given this view.
 * setScrollListener then installs the scroll listener that does the reporting. When scrolling goes
 * idle, it reads the public touchStartY and touchLastY fields, which this class itself never
 * writes, to decide whether to raise onTopReached or onBottomReached before onScrollIdle.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import app.ui2.GroupClickConsumer;

/**
 * スクロール状態を連携リスナーへ通知するExpandableListView。
 */
public class ScrollableListView extends ExpandableListView {

    public static final int INITIAL_POSITION = 0;

    /**
     * Set by setScrollListener; a null argument clears it but installs no scroll listener.
     */
    public ScrollListener scrollListener;

    /**
     * Only the start and last Y values are read in this class, when scrolling goes idle.
     */
    public float touchStartY;
    public float touchStartX;
    public float touchLastX;
    public float touchLastY;


    public ScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnGroupClickListener(new GroupClickConsumer());
        setOnTouchListener(new ScrollableListTouchListener(this));
    }

    /**
     * 連携するリスナーをセットする。
     *
     * @param listener 連携リスナー
     */
    public void setScrollListener(final ScrollListener listener) {
        this.scrollListener = listener;
        if (listener == null) {
            return;
        }
        setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public final void onScroll(AbsListView view, int i, int i2, int i3) {
            }

            /**
             * スクロール停止時に、タッチ移動量の向きと表示位置から上端・下端への到達を通知し、
             * その後スクロール停止を通知する。
             *
             * @param view view
             * @param i i
             */
            @Override
            public final void onScrollStateChanged(AbsListView view, int i) {

                switch (i) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        int initialPosition = INITIAL_POSITION;
                        break;
                    case SCROLL_STATE_IDLE:

                        // A positive value means the touch moved down the screen, toward the top
                        // of the list: start 300 and last 420 give 120, so onTopReached fires if
                        // item 0 is visible; a diff of exactly 0 raises neither edge event.
                        float diff = touchLastY - touchStartY;
                        ScrollListener callback = listener;
                        if (diff > 0) {
                            if (getFirstVisiblePosition() == 0) {
                                callback.onTopReached();
                            }
                        } else if (diff < 0) {
                            if (getLastVisiblePosition() == getCount() - 1) {
                                callback.onBottomReached();
                            }
                        }
                        // Idle is reported after any edge event, which matches the order the
                        // interface promises.
                        callback.onScrollIdle();
                        break;
                }
            }
        });
    }

    /**
     * スクロールリスナー。外部イベントとの連携に使う。
     */
    public interface ScrollListener {

        /**
         * スクロール量を受け取るイベント。
         * @param diff スクロールした量
         */
        void onScrolled(float diff);

        /**
         * スクロールが停止した時に呼ばれる。
         */
        void onScrollIdle();

        /**
         * 上辺まで到達したときのイベント。
         * onScrollIdleより先に発行される。
         */
        void onTopReached();

        /**
         * 底辺まで到達させた時のイベント。
         * onScrollIdleより先に発行される。
         */
        void onBottomReached();

    }
}
