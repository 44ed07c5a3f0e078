package app.ui2;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * TextViewのLink付きテキストで、ClickableSpan上のタップはリスナーにURLとして渡し、
 * それ以外のタップとLongPressは親Viewの onClick / onLongClick として扱う
 */
public final class TextLinkMovement extends android.text.method.LinkMovementMethod {
    public final View hostView;
    public final GestureDetector gestureDetector;
    public final LinkClickListener listener;

    /**
     * The parent view receives every non-link click and every long press.
     */
    public TextLinkMovement(@NonNull final Context viewContext, @NonNull final ViewGroup parentView, @Nullable final LinkClickListener listener) {
        hostView = parentView;
        this.listener = listener;
        gestureDetector = new GestureDetector(viewContext, new GestureTapListener());
    }

    public TextView widget;
    public Spannable text;

    @Override
    public boolean onTouchEvent(final TextView widget, final Spannable text, final MotionEvent event) {
        this.widget = widget;
        this.text = text;
        // GestureDetectorに処理を委譲
        gestureDetector.onTouchEvent(event);
        // Returning false leaves the event unconsumed. The span's own onClick is never called
        // here; only the listener hears about links.
        return false;
    }

    public interface LinkClickListener {
        void onLinkClick2(String url);
    }

    public final class GestureTapListener extends GestureDetector.SimpleOnGestureListener {
        public GestureTapListener() {
            super();
        }

        @Override
        public boolean onDown(final MotionEvent e) {
            // LongPress処理のために必要
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent e) {
            // ClickableSpan の処理をするフラグ
            boolean clickedLink;

            String urlAndSpan = "";

            // 以下LinkMovementMethod#onTouchEventの前半と同じ処理
            int x = (int) e.getX();
            int y = (int) e.getY();
            // The tap point is moved into layout coordinates by subtracting padding and adding
            // scroll, then mapped to a line and a character offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Only the first span at the offset is used. Its covered text, not any URL inside the
            // span, becomes the link.
            ClickableSpan[] link = text.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                urlAndSpan = text.subSequence(text.getSpanStart(link[0]), text.getSpanEnd(link[0])).toString();
            }

            {
                final String url = urlAndSpan;

                if (null == url) {
                    hostView.performClick();
                    return true;
                }

                final boolean clickable = url.isEmpty();

                clickedLink = !clickable;
            }

            // リンクのテキストがない場合は、Viewのクリックとして扱う
            if (!clickedLink) {
                hostView.performClick();
                return true;
            }

            if (null == listener) {
                hostView.performClick();
                return true;
            }

            String url = urlAndSpan;

            // スキームがなければ http:// を付ける
            if (url.startsWith("http://")) {
                // nop
            } else if (url.startsWith("https://")) {
                // nop
            } else {
                url = "http://" + url;
            }

            listener.onLinkClick2(url);
            return true;
        }

        @Override
        public void onLongPress(final MotionEvent e) {
            // Long presses anywhere, links included, go to the host view.
            hostView.performLongClick();
        }
    }
}
