/*
 * Builds an interstitial ad view on the ssdk_interction_style_7 layout. The InterstitialAdView
 * parent sets up rootView, and each getter in this class looks up an id inside it. The constructor
 * starts two animations at once: a halo that spins without stopping and an action button that
 * pulses. The title and icon getters return null. bindCountdown attaches a CountdownHolder, which
 * writes the remaining seconds into countdown_tv as HTML and hides the text once the count goes
 * below zero.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.R;
import com.telmeno.core.TextCountdown;

public class AnimatedInterstitialView extends InterstitialAdView {

    private TextView adButton;

    /**
     * Both lookups below use rootView right after super returns, so the parent constructor must
     * already have filled it in.
     */
    public AnimatedInterstitialView(@NonNull Context context, ViewGroup adPlaceHolder) {
        super(context, adPlaceHolder);

        // 光圈动画
        View lightBg = rootView.findViewById(R.id.light_bg);
        if (lightBg != null) {
            // Pivots of 0.5 relative to the view turn it around its own centre. It makes one full
            // turn every 3000 ms at a steady speed because the interpolator is linear, and it
            // repeats forever.
            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(3000);
            animation.setRepeatCount(RotateAnimation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            lightBg.startAnimation(animation);
        }

        // 呼吸动画
        adButton = rootView.findViewById(R.id.ad_btn);
        if (adButton != null) {
            // Scales from 70% to 105% around the centre. With REVERSE mode and 200 ms per leg,
            // each grow-and-shrink cycle takes 400 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    0.7f, 1.05f, 0.7f, 1.05f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
            scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleAnimation.setDuration(200);
            adButton.setAnimation(scaleAnimation);
            scaleAnimation.start();
        }
    }

    /**
     * The view is looked up again on each call instead of being kept in a field.
     */
    @Override
    public TextView getCountdownView() {
        return rootView.findViewById(R.id.countdown_tv);
    }

    @Override
    protected int getStyleType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_7;
    }

    @Override
    protected void bindCountdown() {
        setCountdown(new CountdownHolder(getCountdownView()));
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.banner_container);
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public TextView getDescriptionView() {
        return rootView.findViewById(R.id.ad_des);
    }


    /**
     * The layout binds no title view, so this getter returns null.
     */
    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    /**
     * Returns the same button that runs the breathing animation.
     */
    @NonNull
    @Override
    public TextView getActionTextView() {
        return adButton;
    }

    public static class CountdownHolder extends TextCountdown {

        CountdownHolder(TextView tv) {
            super(tv);
        }

        /**
         * The seconds value is formatted into the decoded pattern and parsed as HTML, so the
         * pattern can carry markup. At -1 the text is still set first and then the view is hidden.
         */
        @Override
        public void onCountdown(int delayedSeconds) {
            TextView tv = getTextView();
            if (tv != null) {
                tv.setText(Html.fromHtml(String.format(StringDecoder.decode("")
                        , delayedSeconds)));
            }
            if (delayedSeconds < 0) {
                ViewUtils.hide(tv);
            }

        }

    }
}
