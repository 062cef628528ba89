/*
 * Shows a splash-screen ad over a blurred copy of its image and closes itself after a countdown.
 * initRender installs a banner render whose image callback blurs each loaded bitmap into
 * backgroundImage, and hides the background if blurring fails. bindAd looks up the close controls
 * and sizes the progress ring and its margins. It then builds a three-second animator that fills
 * the ring and clicks the close button when it ends, and finally shows the layout.
 * showBannerLayout posts startAnimator so that the measured container size can decide whether the
 * blurred background appears. cancelAnimator stops the countdown without triggering the close.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.CircleProgressView2;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

import java.util.concurrent.TimeUnit;

/**
 * 开机屏广告样式1
 * */
public class SplashBannerView extends ClosableAdView {
    /**
     * Filled by the render's image callback and shown or hidden by startAnimator according to the
     * container's aspect ratio.
     */
    private ImageView backgroundImage;
    /**
     * Created in bindAd and set to null by cancelAnimator; startAnimator skips starting it while
     * it is null.
     */
    private ValueAnimator progressAnimator;
    private CircleProgressView2 closeProgressView;
    private View closeButton;

    public SplashBannerView(Context context, ViewGroup adContainer) {
        super(context, adContainer);
    }
    @Override
    protected void initRender() {
        AdvancedBannerRender render = new AdvancedBannerRender(getBannerContainer()) {
            @Override
            protected void onBitmapLoaded(Bitmap bitmap, ImageView imageView) {
                // The normal image handling runs first, and only then is the blurred background
                // built from the same bitmap.
                super.onBitmapLoaded(bitmap, imageView);

                Bitmap blurBitmap = blurBitmap(imageView.getContext(), bitmap);
                // A null result means a blurring step threw, so the background is hidden instead
                // of being left without an image.
                if (blurBitmap != null) {
                    backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    backgroundImage.setImageBitmap(blurBitmap);
                } else {
                    ViewUtils.hide(backgroundImage);
                }
            }
        };
        render.setImageMode(1);
        setBannerRender(render);
    }

    protected Bitmap blurBitmap(Context context, Bitmap bitmap){
        // Returns null if any step throws, and the output bitmap is then discarded.
        Bitmap outBitmap = null;
        RenderScript rs = null;
        try{
            // The output bitmap matches the source size, and ARGB_8888 matches the U8_4 element
            // (four 8-bit channels per pixel) used by the blur script.
            outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            rs = RenderScript.create(context.getApplicationContext());

            Allocation overlayAlloc = Allocation.createFromBitmap(rs, bitmap);
            Allocation blurOutputAlloc = Allocation.createFromBitmap(rs, outBitmap);

            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // A radius of 5 pixels, inside the (0, 25] range that ScriptIntrinsicBlur accepts.
            blur.setRadius(5f);
            blur.setInput(overlayAlloc);
            blur.forEach(blurOutputAlloc);
            // Copies the blurred pixels back into outBitmap; the Canvas below draws on that
            // bitmap, not on the allocation.
            blurOutputAlloc.copyTo(outBitmap);
            Canvas canvas = new Canvas(outBitmap);
            // Paints a colour overlay over the blurred pixels.
            canvas.drawColor(Color.parseColor(StringDecoder.decode("")));
        }catch (Exception e){
            return null;
        }finally {
            // The RenderScript context is destroyed in finally, so it is released on both success
            // and failure.
            if (rs != null){
                rs.destroy();
            }
        }
        return outBitmap;
    }

    public void cancelAnimator() {
        if (progressAnimator != null){
            // Listeners are removed before cancel because Animator.cancel also calls
            // onAnimationEnd, which would otherwise click the close button and close the ad.
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }
    protected void startAnimator() {
        if (rootView != null){
            // show the blurred background only when the container is taller than 16:9
            boolean isBigger = rootView.getMeasuredHeight() * 1.0f / rootView.getMeasuredWidth() > (16 * 1.0f / 9);

            if (isBigger){
                ViewUtils.show(backgroundImage);
            }else{
                ViewUtils.hide(backgroundImage);
            }

        }
        // Starts the countdown only if bindAd created it and cancelAnimator has not cleared it.
        if (progressAnimator != null) {
            progressAnimator.start();
        }
    }

    protected void showBannerLayout() {
        ViewGroup bannerLayout = getBannerContainer();
        rootView.findViewById(R.id.sceneadsdk_splash_ad_layout_other).setVisibility(View.VISIBLE);
        // startAnimator is posted to the banner container so that it runs after the current pass,
        // once rootView has measured sizes for the ratio check.
        bannerLayout.post(new Runnable() {
            @Override
            public void run() {
                startAnimator();
            }
        });
    }

    @NonNull
    public View getSplashLayout() {
        // This is the same view that showBannerLayout makes visible.
        return rootView.findViewById(R.id.sceneadsdk_splash_ad_layout_other);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_splash_style_layout_1;
    }

    @Override
    public TextView getActionTextView() {
        return rootView.findViewById(R.id.default_btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.fl_ad_img);
    }

    @Override
    public ImageView getRenderImageView() {
        return null;
    }

    @Override
    public void bindAd(NativeAd<?> adWrapper) {
        // The close views are looked up before super.bindAd, so getCloseButton already returns the
        // button at that point.
        closeProgressView = rootView.findViewById(R.id.sceneadsdk_splash_ad_close_progress);
        closeButton = rootView.findViewById(R.id.close_btn);
        backgroundImage = rootView.findViewById(R.id.sceneadsdk_splash_ad_iv_bg);
        Context context = closeProgressView.getContext();
        int progressWidth = context.getResources().getDimensionPixelOffset(R.dimen.ssdk_splash_style_close_progress_width);
        closeProgressView.setProcessColor(ContextCompat.getColor(context, R.color.ssdk_splash_style_close_progress_color));
        closeProgressView.setProcessWidth(progressWidth);
        ViewGroup.LayoutParams closeBtnParams = closeButton.getLayoutParams();

        if (closeBtnParams instanceof ViewGroup.MarginLayoutParams) {
            // Half the ring width goes on each side of the button. For example, a ring width of 8
            // px gives a 4 px margin all around.
            int margin = (int) (progressWidth / 2f);
            ((ViewGroup.MarginLayoutParams) closeBtnParams).setMargins(margin, margin, margin, margin);
            closeButton.setLayoutParams(closeBtnParams);
        }

        progressAnimator = ValueAnimator.ofFloat(0, 1f);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                closeProgressView.setProgress(v);
            }
        });

        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the countdown ends, the ad is closed by clicking the close button, which
                // runs whatever click handling is attached to it.
                closeButton.performClick();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The countdown lasts 3000 ms.
        progressAnimator.setDuration(TimeUnit.SECONDS.toMillis(3));
        super.bindAd(adWrapper);

        // The animator is handed to the ring after super.bindAd.
        closeProgressView.setAnimator(progressAnimator);

        // Called last, so the countdown starts only once every view is bound.
        showBannerLayout();
    }

    @Override
    public View getCloseButton() {
        return closeButton;
    }
    @Override
    public TextView getDescriptionView() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getSubtitleView() {
        return rootView.findViewById(R.id.ad_subtitle);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.ad_icon);
    }
}
