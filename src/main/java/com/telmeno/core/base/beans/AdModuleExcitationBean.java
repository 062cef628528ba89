/*
 * Holds a module's reward data for display. Only the two text lines have setters and no
 * constructor sets anything, so as shown here every other field keeps its Java default, null or 0,
 * unless it is written by reflection. The getters only read the fields back and compute nothing.
 */
package com.telmeno.core.base.beans;

/**
 * A module's day reward as the reward views show it: the module, its awards, the user's coins and the
 * recommended module.
 */
public class AdModuleExcitationBean {
    private String moduleName;
    private String moduleAction;
    private int totalAward;
    private int todayAward;
    private int totalAwardCount;
    private int usableAwardCount;
    private int userCoin;
    private String quitBannerImgUrl;
    private String quitBannerImgName;
    /**
     * The recommended module is described by name, banner and protocol; nothing here checks that
     * all three are present together.
     */
    private String recommendModuleName;
    private String recommendModuleBanner;
    private String recommendProtocol;
    /**
     * The two text lines are the only fields a caller can change, so the shown wording can be
     * replaced after the bean is filled.
     */
    private String textLine1;
    private String textLine2;

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleAction() {
        return moduleAction;
    }

    public int getTotalAward() {
        return totalAward;
    }

    public int getTodayAward() {
        return todayAward;
    }

    public int getTotalAwardCount() {
        return totalAwardCount;
    }

    public int getUsableAwardCount() {
        return usableAwardCount;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public String getQuitBannerImgUrl() {
        return quitBannerImgUrl;
    }

    public String getQuitBannerImgName() {
        return quitBannerImgName;
    }

    public String getRecommendModuleName() {
        return recommendModuleName;
    }

    public String getRecommendModuleBanner() {
        return recommendModuleBanner;
    }

    public String getRecommendProtocol() {
        return recommendProtocol;
    }

    public String getTextLine1() {
        return textLine1;
    }

    public void setTextLine1(String textLine1) {
        this.textLine1 = textLine1;
    }

    public String getTextLine2() {
        return textLine2;
    }

    public void setTextLine2(String textLine2) {
        this.textLine2 = textLine2;
    }
}
