/*
 * Checks the SDK's native ad views (two interstitials, the native interaction view and the splash
 * banner) and two banner renders. Each test binds a TestAd with fixed texts and a PNG written to a
 * temporary folder, then reads the views back. A view's container is added to a host layout inside
 * the activity before binding, the test waits for image loading, and then the paused main-looper
 * clock is advanced by hand to drive countdowns and the splash's close progress. The closed
 * counter is raised only through the ad's listener, so the tests can tell a close that reached the
 * listener apart from a view that was only removed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmeno.core.ImageTestSupport;
import com.telmeno.core.R;
import com.telmeno.core.SdkTestSupport;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;
import com.telmeno.core.adcore.ad.view.banner_render.ImageBannerRender;
import com.telmeno.core.adcore.core.AdListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private FrameLayout host;
    /**
     * Raised only by TestAd's listener in onAdClosed; tests expect exactly 1 after a close.
     */
    private int closed;

    /** A native ad made through the core's wrapper. */
    private class TestAd extends NativeAd<Object> {
        String title = "Puzzle Quest";
        String description = "Match three and win";
        String iconUrl;
        List<String> images = new ArrayList<>();
        /**
         * A drawable resource id; setting it to 0 makes the views hide their tag view.
         */
        int tag = R.drawable.sceneadsdk_module_csj_ad_tag;
        /**
         * Null by default, so renders fall back to the first image;
         * bannerRendersShowTheVideoViewOrTheFirstImage sets it.
         */
        View video;

        TestAd() {
            // Wraps a placeholder object; the anonymous listener overrides only onAdClosed, so it
            // is the only callback these tests can observe.
            super(new Object(), new AdListener() {
                @Override
                public void onAdClosed() {
                    closed++;
                }
            });
        }

        @Override
        public int getAdTagIcon() {
            return tag;
        }

        @Override
        public void release() {
        }

        @Override
        public View getVideoView() {
            return video;
        }

        @Override
        public String getActionText() {
            // The trailing newline is trimmed by some views ("Install now") and shown as given by
            // others, as the assertions in each test expect.
            return "Install now\n";
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public String getIconUrl() {
            return iconUrl;
        }

        @Override
        public List<String> getImageUrls() {
            return images;
        }

        @Override
        public String getAdSourceName() {
            return "test";
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public boolean isAppAd() {
            return true;
        }
    }

    @Before
    public void setUp() {
        // frames (the views' endless animations) must not move the clock: only the test does
        ShadowChoreographer.setPaused(true);
        activity = SdkTestSupport.startApp();
        host = new FrameLayout(activity);
        activity.addContentView(host, new ViewGroup.LayoutParams(-1, -1));
    }

    private TestAd adWithImage() throws Exception {
        TestAd ad = new TestAd();
        // Adds the URI of a PNG written under the temporary folder as the ad's only image, so
        // image loading has a real file to decode.
        ad.images.add(ImageTestSupport.pngUri(folder.getRoot(), "banner"));
        return ad;
    }

    /** The view's layout added to the page, then the ad bound to it. */
    private <V extends BannerAdView> V shown(V view, TestAd ad) {
        // The container is attached to the host before bindAd, so binding runs on a view that is
        // already in the activity's window.
        host.addView(view.getContainerView());
        view.bindAd(ad);
        return view;
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    private static Drawable shownImage(ViewGroup container) {
        // Null until the image loader has added a child. The first child is assumed to be an
        // ImageView, and a cast failure would end the test.
        return container.getChildCount() == 0 ? null : ((ImageView) container.getChildAt(0)).getDrawable();
    }

    /** Moves the clock in steps of 0.1 s, running what falls due (tasks that post again included). */
    private static void advance(long millis) {
        // The loop runs in 100 ms steps and rounds up: 1500 runs 15 steps, 150 runs 2 steps, or
        // 200 ms.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Counts down (the countdown text is hidden when done), then shows the close button, which closes the ad. */
    private void countsDownThenCloses(InterstitialAdView view) {
        View close = view.getCloseButton();
        // The button is still hidden at 0 s and at 2 s and visible at 4 s, so the countdown must
        // end between 2 and 4 s.
        assertEquals(View.GONE, close.getVisibility());
        advance(2000);
        assertEquals(View.GONE, close.getVisibility());
        advance(2000);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Clicking close both detaches the container from the host and calls the listener once.
        assertNull(view.getContainerView().getParent());
        assertEquals(1, closed);
    }

    @Test
    public void countdownInterstitialShowsTheAdAndClosesAfterItsCountdown() throws Exception {
        CountdownInterstitialView view = shown(new CountdownInterstitialView(activity, host), adWithImage());

        View root = view.getContainerView();
        assertEquals("Match three and win", text(root, R.id.ad_des).getText().toString());
        assertEquals("Install now", text(root, R.id.ad_btn).getText().toString());
        ImageView tag = root.findViewById(R.id.native_interction_ad_tag);
        // Compares the resource the tag drawable was created from, not just that some drawable is
        // set.
        assertEquals(R.drawable.sceneadsdk_module_csj_ad_tag, shadowOf(tag.getDrawable()).getCreatedFromResId());
        ImageTestSupport.waitFor(() -> shownImage(view.getBannerContainer()) != null);
        // The banner container keeps a reference to its view under the tag_native_render key.
        assertSame(view, view.getBannerContainer().getTag(R.id.tag_native_render));

        TextView countdown = view.getCountdownView();
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // the countdown's format is a hidden string: blank
        assertEquals("", countdown.getText().toString());
        countsDownThenCloses(view);
        // Once the countdown is over, its text view is hidden.
        assertEquals(View.GONE, countdown.getVisibility());
    }

    @Test
    public void animatedInterstitialShowsTheAdAndClosesAfterItsCountdown() throws Exception {
        AnimatedInterstitialView view = shown(new AnimatedInterstitialView(activity, host), adWithImage());

        View root = view.getContainerView();
        assertEquals("Match three and win", text(root, R.id.ad_des).getText().toString());
        // Unlike the countdown interstitial, this view keeps the action text's trailing newline.
        assertEquals("Install now\n", text(root, R.id.ad_btn).getText().toString());
        assertNotNull(((ImageView) root.findViewById(R.id.native_interction_ad_tag)).getDrawable());
        ImageTestSupport.waitFor(() -> shownImage(view.getBannerContainer()) != null);
        countsDownThenCloses(view);
    }

    @Test
    public void nativeInteractionShowsTitleIconImageAndClosesAfterItsCountdown() throws Exception {
        TestAd ad = adWithImage();
        ad.iconUrl = ImageTestSupport.pngUri(folder.getRoot(), "icon");
        ad.tag = R.drawable.sceneadsdk_kuaishow_ks_ad_tag;
        NativeInteractionView view = shown(new NativeInteractionView(activity, host), ad);

        View root = view.getContainerView();
        assertEquals("Puzzle Quest", text(root, R.id.sub_title).getText().toString());
        assertEquals("Install now", text(root, R.id.bottom_btn).getText().toString());
        ImageView tag = root.findViewById(R.id.ad_tag);
        // Uses a different tag resource from the default, to show the view takes the ad's own tag.
        assertEquals(R.drawable.sceneadsdk_kuaishow_ks_ad_tag, shadowOf(tag.getDrawable()).getCreatedFromResId());
        ImageTestSupport.waitFor(() -> shownImage(view.getBannerContainer()) != null
                && view.getIconView().getDrawable() != null);
        countsDownThenCloses(view);
    }

    @Test
    public void splashShowsTheAdAndItsCloseProgressClosesItAfterThreeSeconds() throws Exception {
        TestAd ad = adWithImage();
        ad.iconUrl = ImageTestSupport.pngUri(folder.getRoot(), "icon");
        SplashBannerView view = shown(new SplashBannerView(activity, host), ad);

        View root = view.getContainerView();
        assertEquals("Puzzle Quest", text(root, R.id.ad_subtitle).getText().toString());
        assertEquals("Match three and win", text(root, R.id.sceneadsdk_default_ad_title).getText().toString());
        assertEquals("Install now\n", text(root, R.id.default_btn).getText().toString());
        assertNotNull(((ImageView) root.findViewById(R.id.ad_tag)).getDrawable());
        ImageTestSupport.waitFor(() -> shownImage(view.getBannerContainer()) != null
                && view.getIconView().getDrawable() != null);
        assertEquals(View.VISIBLE, view.getSplashLayout().getVisibility());

        View progress = root.findViewById(R.id.sceneadsdk_splash_ad_close_progress);
        advance(1500);
        // Reads the progress view's private field through reflection. After 1.5 s of a 3 s close,
        // it must lie between 0.3 and 0.7.
        float halfway = ReflectionHelpers.getField(progress, "progress");
        assertTrue(halfway > 0.3f && halfway < 0.7f);
        assertEquals(0, closed);
        // 1.5 s plus 1.8 s makes 3.3 s in total, past the three seconds, so the splash has removed
        // itself and called the listener once.
        advance(1800);
        assertNull(root.getParent());
        assertEquals(1, closed);
    }

    @Test
    public void emptyTextsTakeTheDefaultTextAndNoTagHidesTheTagView() throws Exception {
        CountdownInterstitialView view = new CountdownInterstitialView(activity, host);
        // the map's keys are hidden strings: both default texts are read under the blank key
        view.bindParams(Collections.singletonMap("", "Play for free"));
        TestAd ad = adWithImage();
        // An empty description makes the view use the default text given to bindParams, which is
        // why bindParams is called before bindAd.
        ad.description = "";
        ad.tag = 0;
        view.bindAd(ad);

        assertEquals("Play for free", view.getDescriptionView().getText().toString());
        assertEquals(View.GONE, view.getAdTagView().getVisibility());
    }

    @Test
    public void bannerRendersShowTheVideoViewOrTheFirstImage() throws Exception {
        TestAd ad = adWithImage();
        // A second image whose file does not exist; the drawable still appears because the render
        // takes the first URL, the real PNG.
        ad.images.add("file:///missing.png");
        ImageView imageView = new ImageView(activity);
        new ImageBannerRender(imageView).render(ad);
        ImageTestSupport.waitFor(() -> imageView.getDrawable() != null);

        ad.video = new View(activity);
        FrameLayout container = new FrameLayout(activity);
        // With a video view set, the render adds that exact view as the container's only child
        // rather than an image.
        new AdvancedBannerRender(container).render(ad);
        assertEquals(1, container.getChildCount());
        assertSame(ad.video, container.getChildAt(0));
    }
}
