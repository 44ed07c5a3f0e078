/*
 * FrameLayout that inflates six images, three top and three bottom, and moves them upward
 * endlessly as soon as it is constructed. setup reads the travel distance from the application
 * instance, reads three durations from XML attributes, finds the images, then calls
 * startAnimations. startAnimations builds one linear, endlessly restarting translationY animator
 * per image through createFloatAnimator and plays them together, with top image n and bottom image
 * n sharing duration n. stopAnimations cancels the stored AnimatorSet and removes the hardware
 * layers that startAnimations set.
 */
package com.quanefen.sight.common.ui.app;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanefen.sight.SightApplication;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

/**
 * クリスタルアニメーションカスタムビュー
 */
public class CrystalAnimation extends FrameLayout {

    /**
     * 移動距離
     */
    public int translationDistance;
    /**
     * Duration1
     */
    public int duration1 = 10000;
    /**
     * Duration2
     */
    public int duration2 = 10000;
    /**
     * Duration3
     */
    public int duration3 = 10000;

    /**
     * アニメーションセット
     */
    public AnimatorSet animatorSet;

    /// トップレベルイメージ1
    public ImageView topImage1;
    /// トップレベルイメージ2
    public ImageView topImage2;
    /// トップレベルイメージ3
    public ImageView topImage3;
    /// ボトムレベルイメージ1
    public ImageView bottomImage1;
    /// ボトムレベルイメージ2
    public ImageView bottomImage2;
    /// ボトムレベルイメージ3
    public ImageView bottomImage3;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attributeSet アトリビュートセット
     */
    public CrystalAnimation(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setup(attributeSet);
    }

    /**
     * セットアップ
     * @param attributeSet アトリビュートセット
     */
    private void setup(AttributeSet attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.crystal, this);
        // translationDistance must be set before startAnimations runs, because every animator's
        // start and end values come from it.
        translationDistance = SightApplication.instance.getTranslationDistance();

        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, com.quanefen.sight.R.styleable.CrystalAnimation, 0, 0);
            try {
                // Index 3 is a common default for all three durations, and each of indices 0 to 2
                // overrides its own. Example: with only index 3 set to 8000, all three are 8000;
                // adding index 1 as 4000 makes duration2 4000.
                int duration = typedArray.getInteger(3, 10000);

                duration1 = typedArray.getInteger(0, duration);
                duration2 = typedArray.getInteger(1, duration);
                duration3 = typedArray.getInteger(2, duration);
            } finally {
                typedArray.recycle();
            }
        }

        // These lookups must finish before startAnimations below, which dereferences every image
        // field.
        topImage1 = (ImageView) findViewById(R.id.img_top1);
        topImage2 = (ImageView) findViewById(R.id.img_top2);
        topImage3 = (ImageView) findViewById(R.id.img_top3);
        bottomImage1 = (ImageView) findViewById(R.id.img_bottom1);
        bottomImage2 = (ImageView) findViewById(R.id.img_bottom2);
        bottomImage3 = (ImageView) findViewById(R.id.img_bottom3);

        startAnimations();
    }

    /**
     * 画像のクリア
     */
    public final void clearImages() {
        // Releases the drawables from all six images; any running animators keep moving the now
        // empty views.
        topImage1.setImageDrawable(null);
        topImage2.setImageDrawable(null);
        topImage3.setImageDrawable(null);
        bottomImage1.setImageDrawable(null);
        bottomImage2.setImageDrawable(null);
        bottomImage3.setImageDrawable(null);
    }

    /**
     * アニメーション作成
     * @param img イメージ
     * @param duration 表示時間
     * @param isTopLevel トップレベルか
     *
     * @return オブジェクトアニメーション
     */
    public final ObjectAnimator createFloatAnimator(ImageView img, int duration, boolean isTopLevel) {
        // Top images move from 0 to -translationDistance and bottom images from
        // translationDistance to 0, so both shift up by the same amount. Example: with a distance
        // of 100, top goes 0 to -100 and bottom goes 100 to 0 over the same duration, and RESTART
        // jumps each back to its start on every repeat.
        float fromTranslationY = isTopLevel ? 0 : translationDistance;
        float toTranslationY = isTopLevel ? -translationDistance : 0;

        ObjectAnimator animator = ObjectAnimator.ofFloat(img, "translationY", fromTranslationY, toTranslationY);
        animator.setDuration(duration);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());

        return animator;
    }

    /**
     * アニメーション開始
     */
    public final void startAnimations() {
        ObjectAnimator topAnimator1 = createFloatAnimator(topImage1, duration1, true);
        ObjectAnimator topAnimator2 = createFloatAnimator(topImage2, duration2, true);
        ObjectAnimator topAnimator3 = createFloatAnimator(topImage3, duration3, true);

        ObjectAnimator bottomAnimator1 = createFloatAnimator(bottomImage1, duration1, false);
        ObjectAnimator bottomAnimator2 = createFloatAnimator(bottomImage2, duration2, false);
        ObjectAnimator bottomAnimator3 = createFloatAnimator(bottomImage3, duration3, false);

        // Hardware layers let each image be moved as a cached texture while its translation
        // changes; stopAnimations turns them back off.
        topImage1.setLayerType(LAYER_TYPE_HARDWARE, null);
        topImage2.setLayerType(LAYER_TYPE_HARDWARE, null);
        topImage3.setLayerType(LAYER_TYPE_HARDWARE, null);
        bottomImage1.setLayerType(LAYER_TYPE_HARDWARE, null);
        bottomImage2.setLayerType(LAYER_TYPE_HARDWARE, null);
        bottomImage3.setLayerType(LAYER_TYPE_HARDWARE, null);

        animatorSet = new AnimatorSet();
        // playTogether starts all six at once, and because the pairs share durations, top and
        // bottom image n stay in step.
        animatorSet.playTogether(topAnimator1, topAnimator2, topAnimator3, bottomAnimator1, bottomAnimator2, bottomAnimator3);
        animatorSet.start();
    }

    /**
     * アニメーション終了
     */
    public final void stopAnimations() {
        topImage1.setLayerType(LAYER_TYPE_NONE, null);
        topImage2.setLayerType(LAYER_TYPE_NONE, null);
        topImage3.setLayerType(LAYER_TYPE_NONE, null);
        bottomImage1.setLayerType(LAYER_TYPE_NONE, null);
        bottomImage2.setLayerType(LAYER_TYPE_NONE, null);
        bottomImage3.setLayerType(LAYER_TYPE_NONE, null);

        // cancel stops the infinitely repeating animators; the null check covers a field that
        // holds no set.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
