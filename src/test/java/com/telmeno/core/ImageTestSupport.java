/*
 * Writes a tiny real PNG to disk and returns a file URI an image loader can fetch. It also polls a
 * condition while advancing the paused Robolectric main looper, so callbacks posted from loader
 * threads get delivered.
 */
package com.telmeno.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Local pictures for the image loader, and a wait for its answer on the main thread. */
public final class ImageTestSupport {

    private ImageTestSupport() {
    }

    /** A small PNG written in the folder, as a file:// address. */
    public static String pngUri(File folder, String name) throws IOException {
        File file = new File(folder, name + ".png");
        // An 8x6 RGB image, all black since no pixel is set; ImageIO writes a real PNG file that a
        // decoder accepts.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        return "file://" + file.getAbsolutePath();
    }

    /**
     * Lets the main thread run until the condition holds: the loader decodes on its own threads and hands the
     * picture back a moment later, so the clock moves a millisecond a turn (at most 0.3 s in all).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        // The condition is checked once more after the loop, so running out of turns fails the
        // test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }
}
