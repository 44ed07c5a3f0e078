package app.media;

import android.os.Handler;
import android.widget.AbsListView;

import imageloader.ImageLoader;

public final class ListScrollListener
implements AbsListView.OnScrollListener {
    public final ImageLoader hub = ImageLoader.getInstance();
    public int scrollState;

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
        this.scrollState = state;
        // 0 is idle and 1 touch scrolling; any other state, such as a fling, sends message 11 at
        // once.
        if (state != 0 && state != 1) {
            Handler handler = this.hub.worker.handler;
            handler.sendMessage(handler.obtainMessage(11, "character"));
            return;
        }
        // Idle or touch scrolling sends message 12 only if the list is idle 1000 ms later.
        view.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Only act if the list is still idle after the delay
                int current = scrollState;
                if (current != 0) {
                    return;
                }
                Handler handler = hub.worker.handler;
                handler.sendMessage(handler.obtainMessage(12, "character"));
            }
        }, 1000L);
    }
}
