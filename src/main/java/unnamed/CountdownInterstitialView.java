/*
 * Interstitial style with a countdown label, an endlessly spinning light background and a pulsing
 * action button, using the layout from getLayoutId. The constructor finds these views in rootView,
 * which the superclass sets up, and starts their animations. bindCountdown attaches a
 * CountdownTextHolder to the countdown label. bindAd writes a cleaned-up action text into the
 * button. The icon and subtitle getters return null.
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

import com.telmeno.core.TextCountdown;
import com.telmeno.core.R;

/**
 * 倒计时图片插屏广告
 */
public class CountdownInterstitialView extends InterstitialAdView {
    public CountdownInterstitialView(Context context, ViewGroup root) {
        super(context, root);
        View lightBG = rootView.findViewById(R.id.light_bg);
        if (lightBG != null) {
            // Rotates the view about its own center from 0 to 360 degrees every 3 s, and the
            // linear interpolator keeps the speed constant across repeats.
            RotateAnimation animation =new RotateAnimation( 0, 360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            animation.setDuration(3000);// 设置动画持续时间
            animation.setRepeatCount(Animation.INFINITE);// 设置重复次数
            animation.setInterpolator(new LinearInterpolator());
            lightBG.startAnimation(animation);
        }
        adButton = rootView.findViewById(R.id.ad_btn);
        if (adButton != null) {
            // Scales from 70% to 105% about the center in 200 ms, and REVERSE makes each repeat
            // shrink back again so the button pulses.
            ScaleAnimation animation = new ScaleAnimation(0.7f, 1.05f, 0.7f, 1.05f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setDuration(200);
            adButton.setAnimation(animation);
            animation.start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_5;
    }

    public static class CountdownTextHolder extends TextCountdown {
        CountdownTextHolder(TextView cdView) {
            super(cdView);
        }

        @Override
        public void onCountdown(int remainSeconds) {
            TextView cdView = getTextView();
            if (cdView != null) {
                cdView.setText(Html.fromHtml(String.format(StringDecoder.decode(""), remainSeconds)));
            }
            if (remainSeconds < 0) {
                ViewUtils.hide(cdView);
            }
        }
    }


    @Override
    @NonNull
    public View getClickView() {
        return adButton;
    }

    @Override
    public TextView getActionTextView() {
        return adButton;
    }

    /**
     * Assigned in the constructor, and serves as both the click view and the action text view.
     */
    private TextView adButton;
    @Override
    protected void bindCountdown() {
        // Looks up the countdown label again each time, then wraps it in a new holder.
        setCountdown(new CountdownTextHolder(getCountdownView()));
    }

    @Override
    protected int getStyleType() {
        return 1;
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public TextView getCountdownView() {
        return rootView.findViewById(R.id.countdown_tv);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getSubtitleView() {
        return null;
    }

    @Override
    public TextView getDescriptionView() {
        return rootView.findViewById(R.id.ad_des);
    }

    @Override
    public ImageView getAdTagView(){return rootView.findViewById(R.id.native_interction_ad_tag);}

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.banner_container);
    }

    @Override
    public void bindAd(NativeAd<?> nativeAd) {
        super.bindAd(nativeAd);

        String actionText = nativeAd.getActionText();
        // The button keeps its layout text unless the action text is longer than 2 characters. A
        // single trailing newline is then removed, so "Open\n" becomes "Open".
        if (adButton != null && actionText != null && actionText.length() > 2) {
            actionText = nativeAd.getActionText().replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
            if (actionText.lastIndexOf("\n") == actionText.length()-1) {
                actionText = actionText.substring(0, actionText.length()-1);
            }
            adButton.setText(actionText);
        }
    }
}
