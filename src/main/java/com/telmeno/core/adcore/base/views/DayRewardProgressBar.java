/*
 * Shows a horizontal progress bar set from a total and a value for today.
 */
package com.telmeno.core.adcore.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Horizontal bar of the day's reward: today's award out of the total award. */
public class DayRewardProgressBar extends ProgressBar {

    public DayRewardProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style as the default attribute draws a linear bar instead of a
        // plain ProgressBar's spinning circle.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setProgress(int total, int today) {
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max: set the other way round, today 7 of total 10 against an old max of 5 would stick at
        // 5.
        setMax(total);
        setProgress(today);
    }
}
