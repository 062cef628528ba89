/*
 * A countdown on the main thread that calls onCountdown once a second, from the given count down
 * to -1, and then runs the finish action.
 */
package com.telmeno.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts the seconds down in a text view: {@link #onCountdown(int)} gets each second left, then -1 when the time is up.
 */
public abstract class TextCountdown {
    private final TextView textView;
    /**
     * Bound to the main looper, so every tick after the first runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;
    private Runnable onFinish;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: start(2, r) reports 2 at once, then 1 and 0 at one-second steps, then -1,
            // and after that r runs. onFinish must not be null.
            onCountdown(secondsLeft);
            if (secondsLeft < 0) {
                onFinish.run();
            } else {
                secondsLeft--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TextCountdown(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }

    public abstract void onCountdown(int secondsLeft);

    public void start(int seconds, Runnable onFinish) {
        // Ticks left over from an earlier start are removed first, so a restart never runs two
        // countdowns at once.
        handler.removeCallbacks(tick);
        this.secondsLeft = seconds;
        this.onFinish = onFinish;
        // The first tick runs at once on the caller's thread.
        tick.run();
    }
}
