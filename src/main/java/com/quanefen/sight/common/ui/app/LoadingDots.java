/*
 * Three pulsing dots that fade out and in forever. Each dot gets its own pair of fade animations,
 * linked so that the end of one starts the other. The dots start at staggered times through a
 * main-looper Handler: the first at once, the second after half the long animation duration, the
 * third after the full duration. Orientation and dot size can come from XML attributes.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public class LoadingDots  extends LinearLayout {

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    /**
     * Static entry point used by the delayed runnables to start one dot's loop.
     */
    public static void startDotAnimation(final LoadingDots view, final View dot) {
        view.setAnimation(dot);
    }

    /**
     * New Animation objects are loaded on each call, so each dot runs its own loop and does not
     * share timing with the other dots.
     */
    private void setAnimation(final View dot) {
        final Animation fadeOut = AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_out_long);
        final Animation fadeIn = AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_in_long);

        // Each listener starts the other animation on the same dot, which turns the pair into an
        // endless fade out, fade in cycle.
        fadeOut.setAnimationListener(new FadeOutEndListener(dot, fadeIn));
        fadeIn.setAnimationListener(new FadeInEndListener(dot, fadeOut));

        dot.startAnimation(fadeOut);
    }

    private void setup(AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // レイアウトの読み込み
        inflater.inflate(R.layout.loading_dots, this);

        // Default sizes come from dimension resources; the int cast drops any fraction of a pixel.
        int dotWidth = (int) this.getResources().getDimension(R.dimen.loadingDotWidthDefault);
        int dotHeight = (int) this.getResources().getDimension(R.dimen.loadingDotHeightDefault);
        if(attrs != null) {
            // 属性の読み込み
            final TypedArray array = this.getContext().obtainStyledAttributes(attrs,
                    com.quanefen.sight.R.styleable.LoadingDots, 0, 0);
            try {
                // Index 0 is orientation, and the default 1 equals LinearLayout.VERTICAL.
                final int orientation = array.getInteger(0, 1);
                final LinearLayout layout = this.findViewById(R.id.loading_dots);
                layout.setOrientation(orientation);
                // getLayoutDimension also accepts match_parent and wrap_content, whose negative
                // constants are passed on as they are.
                dotHeight = array.getLayoutDimension(1, dotHeight);
                dotWidth = array.getLayoutDimension(2, dotWidth);
            } finally {
                array.recycle();
            }
        }
        // Posting to the main looper keeps the delayed animation starts on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        final int duration = this.getResources().getInteger(R.integer.animation_duration_long);

        final View dot1 = this.findViewById(R.id.dot1);
        ViewGroup.LayoutParams params = dot1.getLayoutParams();
        params.height = dotHeight;
        params.width = dotWidth;
        dot1.setLayoutParams(params);
        // The first dot starts at once; for example, with a duration of 1000 ms the dots start at
        // 0, 500 and 1000 ms.
        this.setAnimation(dot1);

        final View dot2 = this.findViewById(R.id.dot2);
        ViewGroup.LayoutParams params2 = dot1.getLayoutParams();
        params2.height = dotHeight;
        params2.width = dotWidth;
        dot2.setLayoutParams(params2);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startDotAnimation(LoadingDots.this, dot2);
            }
        }, duration / 2);

        final View dot3 = this.findViewById(R.id.dot3);
        ViewGroup.LayoutParams params3 = dot1.getLayoutParams();
        params3.height = dotHeight;
        params3.width = dotWidth;
        dot3.setLayoutParams(params3);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startDotAnimation(LoadingDots.this, dot3);
            }
        }, duration);
    }
}
