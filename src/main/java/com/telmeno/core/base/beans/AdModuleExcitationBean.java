package com.telmeno.core.base.beans;

/** A reward module's state for the day-reward pop-ups (filled from the server's JSON). */
public class AdModuleExcitationBean {
    private String moduleName;
    private String moduleAction;
    private String recommendProtocol;
    private String recommendModuleName;
    private String recommendModuleBanner;
    private String quitBannerImgUrl;
    private String quitBannerImgName;
    private String textLine1;
    private String textLine2;
    private int userCoin;
    private int totalAward;
    private int todayAward;
    private int totalAwardCount;
    private int usableAwardCount;

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleAction() {
        return moduleAction;
    }

    public String getRecommendProtocol() {
        return recommendProtocol;
    }

    public String getRecommendModuleName() {
        return recommendModuleName;
    }

    public String getRecommendModuleBanner() {
        return recommendModuleBanner;
    }

    public String getQuitBannerImgUrl() {
        return quitBannerImgUrl;
    }

    public String getQuitBannerImgName() {
        return quitBannerImgName;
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

    public int getUserCoin() {
        return userCoin;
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
}
