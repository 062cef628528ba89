/*
 * Static helpers that build or start view animations. These are a rotate-then-pop sequence for a
 * like button, view-animation sets for sliding in and out at the bottom and for center scale with
 * fade, a small horizontal shake, a shared-element transition bundle, and a height tween driven by
 * a ValueAnimator. The set-returning methods only build the animation, and the caller starts it on
 * a view. Other methods start their animation immediately. The interpolators in static fields are
 * reused by every call that references them.
 */
package com.telmeno.core.base.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.ArrayList;

import unnamed.StringDecoder;

public class AnimationUtil {

    private static BounceInterpolator bounceInterpolator = new BounceInterpolator();
    private static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    /**
     * A tension of 4 makes the scale-up overshoot further than OvershootInterpolator's default
     * tension of 2.
     */
    private static OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);

    /**
     * Throws from the constructor, so the class works only through its static methods.
     */
    public AnimationUtil() {
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }

    /**
     * The rotation runs from 0 to 360 degrees over 250 ms. Then X and Y scale from 0.2 to 1
     * together over another 250 ms, so the sequence lasts about 500 ms. The listener is attached
     * only to the Y-scale animator, so its end callback marks the end of the whole sequence.
     */
    public static void animateLikeButton(TextView likeButton, AnimatorListenerAdapter animatorListenerAdapter) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(likeButton, StringDecoder.decode(""), new float[]{0.0F, 360.0F});
        rotationAnim.setDuration(250L);
        rotationAnim.setInterpolator(accelerateInterpolator);
        ObjectAnimator bounceScaleXAnim = ObjectAnimator.ofFloat(likeButton, StringDecoder.decode(""), new float[]{0.2F, 1.0F});
        bounceScaleXAnim.setDuration(250L);
        bounceScaleXAnim.setInterpolator(overshootInterpolator);
        ObjectAnimator bounceScaleYAnim = ObjectAnimator.ofFloat(likeButton, StringDecoder.decode(""), new float[]{0.2F, 1.0F});
        bounceScaleYAnim.setDuration(250L);
        bounceScaleYAnim.setInterpolator(overshootInterpolator);
        bounceScaleYAnim.addListener(animatorListenerAdapter);

        // with makes the two scale animators start together, and after holds both until the
        // rotation finishes.
        animatorSet.play(bounceScaleXAnim).with(bounceScaleYAnim).after(rotationAnim);
        animatorSet.start();
    }

    public static AnimationSet getBottomTranslateInAnimation(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        // Y moves from 1.0 to 0.0 of the view's own height, so the view rises from exactly one
        // full height below its resting place over 250 ms.
        TranslateAnimation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        inAnim.setDuration(250);
        set.addAnimation(inAnim);
        return set;
    }

    public static AnimationSet getBottomTranslateOutAnimation(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        // This is the mirror of the slide-in: Y goes from 0.0 to 1.0 of its own height, ending one
        // full height lower.
        TranslateAnimation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        outAnim.setDuration(250);
        set.addAnimation(outAnim);
        return set;
    }

    public static AnimationSet getCenterScaleCycleInAnimation(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        AlphaAnimation inAnim = new AlphaAnimation(0, 1.0f);
        // Scales from half size to full size about the view's center over 3 seconds with a bounce.
        // setFillAfter keeps the final full scale once the animation ends.
        ScaleAnimation scaleAnim = new ScaleAnimation(.5f,
                1, .5f, 1,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnim.setDuration(3000);
        scaleAnim.setFillAfter(true);
        scaleAnim.setFillBefore(false);
        scaleAnim.setInterpolator(new BounceInterpolator());
        set.addAnimation(scaleAnim);

        return set;
    }

    public static AnimationSet getCenterScaleInAnimation(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        AlphaAnimation inAnim = new AlphaAnimation(0, 1.0f);
        // Scales from 80% to 100% about the center. The fade-in finishes at 100 ms while the scale
        // continues to 150 ms.
        ScaleAnimation scaleAnim = new ScaleAnimation(.8f,
                1, .8f, 1,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        inAnim.setDuration(100);
        scaleAnim.setDuration(150);
        set.addAnimation(inAnim);
        set.addAnimation(scaleAnim);
        set.setInterpolator(new BounceInterpolator());
        return set;
    }

    public static AnimationSet getCenterScaleOutAnimation(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        // Reverses the pop-in: the alpha goes from 1 to 0 and the scale from 100% to 80%, with the
        // same 100 ms and 150 ms timings.
        AlphaAnimation inAnim = new AlphaAnimation(1.0f, 0);
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f,
                .8f, 1.0f, .8f,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        inAnim.setDuration(100);
        scaleAnim.setDuration(150);
        set.addAnimation(inAnim);
        set.addAnimation(scaleAnim);
        set.setInterpolator(new OvershootInterpolator());
        return set;
    }

    public static void shakeLeftAndRight(View shakeView) {
        // The four-float constructor uses absolute pixels, so the view shifts 5 px left regardless
        // of its size.
        TranslateAnimation transAnim = new TranslateAnimation(0.0F, -5.0F, 0.0F, 0.0F);
        transAnim.setInterpolator(new OvershootInterpolator());
        transAnim.setDuration(100);
        // Three repeats in REVERSE mode give four 100 ms passes (left, back, left, back), so the
        // view ends where it started after 400 ms.
        transAnim.setRepeatCount(3);
        transAnim.setRepeatMode(Animation.REVERSE);
        shakeView.startAnimation(transAnim);
    }

    public static Bundle transitionOptions(Activity activity, View sharedElement, String name) {
        ArrayList<Pair<View, String>> pairs = new ArrayList<>();
        // With a null shared element the pair array is empty, and the bundle still carries a scene
        // transition with no shared views.
        if (sharedElement != null) {
            Pair<View, String> p = Pair.create(sharedElement, name);
            pairs.add(p);
        }
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs.toArray(new Pair[pairs.size()]));
        return options.toBundle();
    }

    // 改变view的高度[从ht1变换到ht2]
    public static void variedHeight(final View view, final int ht2, long duration, Animator.AnimatorListener animatorListener) {
        // The starting height is read once, at call time, so layout changes during the animation
        // do not move the start point.
        final int ht1 = view.getHeight();

        // Values 1 to 100 become a rate of 0.01 to 1.00, so the first frame is already slightly
        // past ht1. For example, with ht1 = 200 and ht2 = 400, a rate of 0.5 gives 300 and the
        // last frame gives exactly 400.
        ValueAnimator animator = ValueAnimator.ofInt(1, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rate = (float) ((Integer) animation.getAnimatedValue()) / 100;
                IntEvaluator evaluator = new IntEvaluator();
                // The view must already have layout params. requestLayout is needed because
                // changing the height field alone does not re-measure the view.
                view.getLayoutParams().height = evaluator.evaluate(rate, ht1, ht2);
                view.requestLayout();
            }
        });
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }

        animator.setDuration(duration).start();
    }
}
