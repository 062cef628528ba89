/*
 * Fills and handles the "daily reward not yet complete" panel. bindData writes the play count and
 * award, remaining count, coin total, progress and title from an AdModuleExcitationBean. The close
 * and continue buttons both ask the controller to close. The continue button also sends a
 * statistics event with the module name and fixed values when a bean has been bound.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmeno.core.adcore.base.views.DayRewardProgressBar;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.Locale;

import unnamed.AdConfigUtils;
import unnamed.StringDecoder;

public class DayRewardUnfinishedView extends RewardBaseView implements View.OnClickListener {

    /**
     * Kept only for the continue-click statistics. It is overwritten on every bindData, including
     * with null.
     */
    private AdModuleExcitationBean moduleBean;
    private final TextView titleText;
    private DayRewardProgressBar progressBar;
    private TextView playTimeText;
    private final TextView remainingTimeText;
    private final TextView totalCoinText;

    public DayRewardUnfinishedView(Context context, ViewGroup parent, RewardController controller) {
        super(context, parent, controller);
        playTimeText = (TextView) findView(R.id.play_time_tv);
        progressBar = (DayRewardProgressBar) findView(R.id.reward_progress);
        remainingTimeText = (TextView) findView(R.id.remaing_time_tv);
        totalCoinText = (TextView) findView(R.id.total_coin_tv);
        titleText = (TextView) findView(R.id.title);
        findView(R.id.continue_play_btn).setOnClickListener(this);
        findView(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_no_complete_layout;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The panel is closed first. Statistics are still sent when the controller is null, as
        // long as a bean is bound.
        if (viewId == R.id.continue_play_btn) {
            if (controller != null) {
                controller.requestClose();
            }
            if (moduleBean != null) {
                HashMap<String, String> payload = new HashMap<>();
                String moduleName = moduleBean.getModuleName();
                payload.put(StringDecoder.decode(""), moduleName);
                payload.put(StringDecoder.decode(""), StringDecoder.decode(""));
                payload.put(StringDecoder.decode(""), StringDecoder.decode(""));
                payload.put(StringDecoder.decode(""), StringDecoder.decode(""));
                StatisticsManager.getIns(v.getContext()).doStatistics(StringDecoder.decode(""), payload);
            }
        } else if (viewId == R.id.close_btn) {
            if (controller != null) {
                controller.requestClose();
            }
        }
    }

    @Override
    public void bindData(AdModuleExcitationBean moduleBean) {
        // Stored before the null check, so binding null clears the earlier bean and turns off the
        // continue-click statistics.
        this.moduleBean = moduleBean;
        if (moduleBean == null) {
            return;
        }
        if (playTimeText != null) {
            // Locale.CHINESE fixes how the numbers are formatted, and Html.fromHtml renders any
            // markup in the format string. The arguments are action, total award count, total
            // award and app id, in that order.
            String baseText = String.format(Locale.CHINESE,
                    StringDecoder.decode(""),
                    moduleBean.getModuleAction(),
                    moduleBean.getTotalAwardCount(),
                    moduleBean.getTotalAward(),
                    AdConfigUtils.getAppId());
            playTimeText.setText(Html.fromHtml(baseText));
        }
        if (remainingTimeText != null) {
            String baseText = String.format(Locale.CHINESE,
                    StringDecoder.decode(""),
                    moduleBean.getUsableAwardCount());
            remainingTimeText.setText(Html.fromHtml(baseText));
        }
        if (totalCoinText != null) {
            // This text uses the default locale, unlike the two texts above. Its arguments are app
            // id then user coin.
            totalCoinText.setText(String.format(
                    StringDecoder.decode(""),
                    AdConfigUtils.getAppId(),
                    moduleBean.getUserCoin()));
        }
        if (progressBar != null) {
            // The bar is driven by the total award and today's award.
            progressBar.setProgress(moduleBean.getTotalAward(), moduleBean.getTodayAward());
        }
        // Unlike the other views, titleText is dereferenced without a null check.
        titleText.setText(String.format(StringDecoder.decode(""), moduleBean.getModuleName()));
    }
}
