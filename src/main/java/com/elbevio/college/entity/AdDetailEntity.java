/*
 * Holds the settings for two promotional displays, a banner and a dialog, each as an image
 * address, an integer version number and an address to open; every accessor reads or writes its
 * field directly with no checks, so nulls pass through unchanged.
 */
package com.elbevio.college.entity;

public class AdDetailEntity {

    private String bannerImageUrl;

    private String dialogImageUrl;

    /**
     * Being an int, this and the dialog version read 0 until a setter runs, never null.
     */
    private int adBannerVersionNum;

    private int adDialogVersionNum;

    /**
     * The names match the ad fields of BookResult, so values copy across one to one.
     */
    private String adBannerJumpToUrl;

    private String adDialogJumpToUrl;

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public String getDialogImageUrl() {
        return dialogImageUrl;
    }

    public void setDialogImageUrl(String dialogImageUrl) {
        this.dialogImageUrl = dialogImageUrl;
    }

    public int getAdBannerVersionNum() {
        return adBannerVersionNum;
    }

    public void setAdBannerVersionNum(int adBannerVersionNum) {
        this.adBannerVersionNum = adBannerVersionNum;
    }

    public int getAdDialogVersionNum() {
        return adDialogVersionNum;
    }

    public void setAdDialogVersionNum(int adDialogVersionNum) {
        this.adDialogVersionNum = adDialogVersionNum;
    }

    public String getAdBannerJumpToUrl() {
        return adBannerJumpToUrl;
    }

    public void setAdBannerJumpToUrl(String adBannerJumpToUrl) {
        this.adBannerJumpToUrl = adBannerJumpToUrl;
    }

    public String getAdDialogJumpToUrl() {
        return adDialogJumpToUrl;
    }

    public void setAdDialogJumpToUrl(String adDialogJumpToUrl) {
        this.adDialogJumpToUrl = adDialogJumpToUrl;
    }
}
