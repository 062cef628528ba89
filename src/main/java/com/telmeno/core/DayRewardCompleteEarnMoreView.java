/*
 * Content of the reward pop-up shown once a day's reward is complete. From the bound bean it shows
 * the total award, the user's coins, a title and a recommended module's banner. The continue and
 * close buttons ask the controller to close. The earn-more button and the banner both run
 * jumpToRecommend, which opens the recommend protocol, closes the pop-up, finishes the page and
 * records a statistics event. Statistics come from the bound bean, so none are sent before
 * bindData has run.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.statistics.StatisticsManager;

import java.util.HashMap;

import unnamed.AdConfigUtils;
import unnamed.StringDecoder;

public class DayRewardCompleteEarnMoreView extends RewardBaseView implements View.OnClickListener {
    private AdModuleExcitationBean moduleBean;
    private final TextView totalAwardText;
    private final TextView totalCoinText;
    private final ImageView bannerView;
    private final TextView titleText;

    public DayRewardCompleteEarnMoreView(Context context, ViewGroup rootView, RewardController controller) {
        super(context, rootView, controller);
        // The superclass constructor has already inflated and attached the layout, so findView
        // works here.
        totalAwardText = (TextView) findView(R.id.total_award_coin_tv);
        totalCoinText = (TextView) findView(R.id.total_coin_tv);
        bannerView = (ImageView) findView(R.id.banner);
        // This object is the single click listener for the banner and all three buttons; onClick
        // tells them apart by id.
        bannerView.setOnClickListener(this);
        (findView(R.id.continue_btn)).setOnClickListener(this);
        (findView(R.id.earn_more_btn)).setOnClickListener(this);
        (findView(R.id.close_btn)).setOnClickListener(this);
        titleText = (TextView) findView(R.id.title);
    }

    private void jumpToRecommend(Context context, String module){
        // Without a controller the tap is ignored and no statistics are sent.
        if (controller == null){
            return;
        }

        // The jump is skipped when no bean is bound or its protocol is empty, but the pop-up is
        // still closed and the page finished.
        if (moduleBean != null && !TextUtils.isEmpty(moduleBean.getRecommendProtocol())){
            controller.handleJump(moduleBean.getRecommendProtocol());
        }

        // Close is requested before the page is finished, and both run even when no jump happened.
        controller.requestClose();
        controller.finishPage();
        if (moduleBean != null){
            HashMap stat = new HashMap<>();
            String moduleName =  moduleBean.getModuleName();
            stat.put(StringDecoder.decode(""), moduleName);
            stat.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // The value depends on whether the pop-up came up by itself.
            stat.put(StringDecoder.decode(""), StringDecoder.decode(controller.isAutoPop() ? "" : ""));
            // The module argument says which control started the jump: the earn-more button or the
            // banner.
            stat.put(StringDecoder.decode(""), module);
            String targetModule = moduleBean.getRecommendModuleName();
            stat.put(StringDecoder.decode(""), targetModule);
            StatisticsManager.getIns(context).doStatistics(StringDecoder.decode(""), stat);
        }

    }
    @Override
    public void bindData(AdModuleExcitationBean moduleBean) {
        // A null bean changes nothing, and any bean bound earlier stays in use.
        if (moduleBean == null) {
            return;
        }

        this.moduleBean = moduleBean;
        if (totalAwardText != null){
            // The arguments here are the award then the app id, but for the coin text they are the
            // app id then the coins, so each format string must expect its own order.
            Object[] params = new Object[]{
                    moduleBean.getTotalAward(),
                    AdConfigUtils.getAppId()
            };
            totalAwardText.setText(String.format(StringDecoder.decode(""), params));
        }

        if (bannerView != null){
            // The banner loads with the default image options.
            ImageLoader.getInstance().displayImage(moduleBean.getRecommendModuleBanner(), bannerView, ImageOptionUtils.getDefaultOption());
        }

        if (totalCoinText != null){
            Object[] params = new Object[]{
                    AdConfigUtils.getAppId(),
                    moduleBean.getUserCoin()
            };
            totalCoinText.setText(String.format(StringDecoder.decode(""), params));
        }

        String moduleName = moduleBean != null ? moduleBean.getModuleName() : "";
        titleText.setText(String.format(StringDecoder.decode(""), moduleName));
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_complete_layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Continue only closes the pop-up. It neither jumps nor finishes the page.
        if (id == R.id.continue_btn){
            if (controller != null){
                controller.requestClose();
                // The statistics event is sent after close is requested, and only once a bean has
                // been bound.
                if (moduleBean != null){
                    HashMap stat = new HashMap<>();
                    String moduleName =  moduleBean.getModuleName();
                    stat.put(StringDecoder.decode(""), moduleName);
                    stat.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    stat.put(StringDecoder.decode(""), StringDecoder.decode(controller.isAutoPop() ? "" : ""));
                    stat.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    StatisticsManager.getIns(v.getContext()).doStatistics(StringDecoder.decode(""), stat);
                }

            }
        }else if (id == R.id.earn_more_btn){
            jumpToRecommend(v.getContext(), StringDecoder.decode(""));
        }else if (id == R.id.banner){
            jumpToRecommend(v.getContext(), StringDecoder.decode(""));
        }else if (id == R.id.close_btn){
            // Close sends no statistics.
            if (controller != null){
                controller.requestClose();
            }
        }
    }
}
