/*
 * Interstitial ad view with a fixed layout whose bottom button is both the click target and the
 * action text view. The constructor finds the button, starts an endless rotation on a light view
 * and a pulsing scale on the button. bindAd lets the base class bind, then rewrites the button
 * text. A nested updater writes the countdown seconds into the countdown text view.
 */
package unnamed;

import android.content.Context;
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

public class NativeInteractionView extends InterstitialAdView {

    /**
     * Read from rootView right after super returns, so rootView must be ready by then.
     */
    private final TextView bottomButton;

    @Override
    protected void bindCountdown() {
        // Countdown updates go through CountdownTextUpdater on the view from getCountdownView.
        setCountdown(new CountdownTextUpdater(getCountdownView()));
    }

    public NativeInteractionView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
        bottomButton = rootView.findViewById(R.id.bottom_btn);
        View lightView = rootView.findViewById(R.id.fo_light);
        // One full turn about the view's center every 6000 ms, repeated forever at constant speed.
        RotateAnimation lightAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        lightAnimation.setDuration(6000);
        lightAnimation.setRepeatCount(Animation.INFINITE);
        lightAnimation.setInterpolator(new LinearInterpolator());
        lightView.startAnimation(lightAnimation);

        // Scales between 90% and 105% about the center, reversing every 200 ms so the button
        // pulses.
        ScaleAnimation scaleBottomButtonAnimation = new ScaleAnimation(0.9f, 1.05f, 0.9f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleBottomButtonAnimation.setRepeatMode(Animation.REVERSE);
        scaleBottomButtonAnimation.setRepeatCount(Animation.INFINITE);
        scaleBottomButtonAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleBottomButtonAnimation.setDuration(200);
        // setAnimation only attaches the animation; start() sets it running.
        bottomButton.setAnimation(scaleBottomButtonAnimation);
        scaleBottomButtonAnimation.start();
    }

    @NonNull
    @Override
    public View getClickView() {
       return bottomButton;
    }

    @Override
    public TextView getCountdownView() {
        // Looked up in rootView on every call rather than cached.
        return rootView.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_9;
    }

    @Override
    public TextView getActionTextView() {
        return bottomButton;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public void bindAd(NativeAd<?> nativeAdWrapper) {
        super.bindAd(nativeAdWrapper);
        String actionText = nativeAdWrapper.getActionText();
        // The text is rewritten only when it is longer than two characters. Shorter or null text
        // keeps what super.bindAd set. For example, a result of "Install\n" is shown as "Install".
        if (bottomButton != null && actionText != null && actionText.length() > 2) {
            actionText = nativeAdWrapper.getActionText().replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
            // Drop a single trailing line break
            if (actionText.lastIndexOf("\n") == actionText.length() - 1) {
                actionText = actionText.substring(0, actionText.length() - 1);
            }
            bottomButton.setText(actionText);
        }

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
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public ImageView getRenderImageView() {
        // This layout offers no render image or description view, so both return null.
        return null;
    }

    @Override
    public TextView getDescriptionView() {
        return null;
    }

    @Override
    public TextView getSubtitleView() {
        return rootView.findViewById(R.id.sub_title);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.icon);
    }

    /**
     * Above zero, writes the remaining seconds through a decoded format; at zero or below, writes
     * a fixed decoded text. A missing text view is skipped. With 5 seconds left, the format gets
     * 5.
     */
    public static class CountdownTextUpdater extends TextCountdown {
        CountdownTextUpdater(TextView textView) {
            super(textView);
        }

        @Override
        public void onCountdown(int seconds) {
            TextView textView = getTextView();
            if (textView != null) {
                if (seconds > 0) {
                    textView.setText(String.format(StringDecoder.decode(""), seconds));
                } else {
                    textView.setText(StringDecoder.decode(""));
                }
            }
        }
    }
}
