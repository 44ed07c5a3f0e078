/*
 * Touch listener that records gesture coordinates into fields of a ScrollableListView. A press
 * stores the start point. Each move reports the vertical distance from that point to the view's
 * scroll listener. A release that moved less than 10 pixels on both axes counts as a tap: it hides
 * the soft keyboard and focuses the touched view. Every branch returns false, so the event is
 * never consumed and the view still handles it as usual.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

@SuppressWarnings("NullableProblems")
public final class ScrollableListTouchListener implements View.OnTouchListener {
    public final ScrollableListView listView;

    public ScrollableListTouchListener(ScrollableListView listView) {
        this.listView = listView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.listView.touchStartX = event.getX();
                this.listView.touchStartY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if(this.listView.scrollListener == null) {
                    return false;
                }

                this.listView.touchLastY = event.getY();
                // The offset is signed and measured from the press, not from the last move; e.g. a
                // start of 200 and a current 150 gives -50.
                this.listView.scrollListener.onScrolled(this.listView.touchLastY - this.listView.touchStartY);
                return false;
            case MotionEvent.ACTION_UP:
                this.listView.touchLastX = event.getX();
                this.listView.touchLastY = event.getY();

                float deltaX = Math.abs(this.listView.touchLastX - this.listView.touchStartX);
                float deltaY = Math.abs(this.listView.touchLastY - this.listView.touchStartY);
                // A tap (little movement) hides the keyboard.
                if(deltaX < 10 && deltaY < 10) {
                    InputMethodManager imm = (InputMethodManager) this.listView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //noinspection ConstantConditions
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.requestFocus();
                }

                return false;
            default:
                return false;
        }
    }
}
