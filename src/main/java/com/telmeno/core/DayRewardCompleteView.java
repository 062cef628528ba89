/*
 * Fills and handles the "daily reward complete" panel. bindData writes the title, coin and
 * today's-reward text from an AdModuleExcitationBean and loads a banner image. The bean's custom
 * text lines take priority over the formatted defaults. The close button only closes the panel
 * through the controller. A banner click also follows the bean's recommend protocol and sends a
 * statistics event. Both of those extras need a bean stored by an earlier bindData.
 */
package com.telmeno.core;

import android.content.Context;
import android.graphics.Color;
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

public class DayRewardCompleteView extends RewardBaseView implements View.OnClickListener {

    private final TextView titleText;
    private final TextView myCoinText;
    private final TextView todayRewardText;
    private final ImageView recImage;
    /**
     * Null until bindData gets a non-null bean. While it is null, a banner click only closes the
     * panel.
     */
    private AdModuleExcitationBean bean;

    public DayRewardCompleteView(Context context, ViewGroup parent, RewardController controller) {
        super(context, parent, controller);
        titleText = (TextView) findView(R.id.title);
        myCoinText = (TextView) findView(R.id.my_coin);
        todayRewardText = (TextView) findView(R.id.today_reward);
        findView(R.id.close_btn).setOnClickListener(this);
        recImage = (ImageView) findView(R.id.rec_img);
        recImage.setOnClickListener(this);
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_complete_layout_2;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.close_btn) {
            if (controller != null) {
                controller.requestClose();
            }
        } else if (viewId == R.id.rec_img) {
            // This fixed position value goes into the statistics payload that jumpToRecommend
            // builds.
            String position = StringDecoder.decode("");
            jumpToRecommend(v.getContext(), position);
        }
    }

    /**
     * Nothing happens when the controller is null. An empty protocol skips only the jump, and the
     * panel is closed either way. Statistics are sent only when a bean is bound.
     */
    private void jumpToRecommend(Context context, String position) {
        if (controller != null) {
            if (bean != null && !TextUtils.isEmpty(bean.getRecommendProtocol())) {
                controller.handleJump(bean.getRecommendProtocol());
            }
            controller.requestClose();
            if (bean != null) {
                HashMap<String, String> payload = new HashMap<>();
                String moduleName = bean.getModuleName();
                payload.put(StringDecoder.decode(""), moduleName);
                String keyStats = StringDecoder.decode("");
                payload.put(StringDecoder.decode(""), keyStats);
                String autoType = StringDecoder.decode("");
                String manualType = StringDecoder.decode("");
                // Defaults to the auto-popup value and switches to the manual value when the
                // controller reports that the panel was not auto-popped.
                String finalType = autoType;
                if (!controller.isAutoPop()) {
                    finalType = manualType;
                }
                payload.put(StringDecoder.decode(""), finalType);
                payload.put(StringDecoder.decode(""), position);
                String recModuleName = bean.getRecommendModuleName();
                payload.put(StringDecoder.decode(""), recModuleName);
                String imageName = bean.getQuitBannerImgName();
                payload.put(StringDecoder.decode(""), imageName);
                StatisticsManager.getIns(context).doStatistics(StringDecoder.decode(""), payload);
            }
        }
    }

    @Override
    public void bindData(AdModuleExcitationBean moduleBean) {
        // A null bean leaves both the earlier bean and the text already shown in place.
        if (moduleBean == null) {
            return;
        }
        bean = moduleBean;
        String formatTitle = StringDecoder.decode("");
        titleText.setText(String.format(formatTitle, moduleBean.getModuleName()));
        // With no custom first line, both texts come from format strings. Note the argument order:
        // the coin text takes app id then coin, while today's text takes award then app id.
        if (TextUtils.isEmpty(bean.getTextLine1())) {
            String formatCoin = StringDecoder.decode("");
            myCoinText.setText(String.format(formatCoin,
                    AdConfigUtils.getAppId(),
                    moduleBean.getUserCoin()));
            String formatToday = StringDecoder.decode("");
            todayRewardText.setText(String.format(formatToday,
                    moduleBean.getTotalAward(),
                    AdConfigUtils.getAppId()));
        } else {
            // The custom first line is shown in white. The second line replaces today's text only
            // when it is non-empty, and otherwise the old text stays.
            myCoinText.setText(bean.getTextLine1());
            myCoinText.setTextColor(Color.WHITE);
            if (!TextUtils.isEmpty(bean.getTextLine2())) {
                todayRewardText.setText(bean.getTextLine2());
            }
            // Clearing the lines makes the custom text show only once. Binding the same bean again
            // falls back to the formatted defaults.
            bean.setTextLine1("");
            bean.setTextLine2("");
        }
        // The image loads only when a URL is present. Otherwise the view keeps whatever image it
        // already had.
        if (!TextUtils.isEmpty(moduleBean.getQuitBannerImgUrl())) {
            ImageLoader loader = ImageLoader.getInstance();
            String imageUrl = moduleBean.getQuitBannerImgUrl();
            loader.displayImage(imageUrl, recImage, ImageOptionUtils.getDefaultOption());
        }
    }
}
