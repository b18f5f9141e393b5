/*
 * Holds one banner entry as parsed from the banner server's JSON by Gson. Each @SerializedName
 * maps a snake_case JSON key onto a camelCase field. ApiClient builds its converter with a default
 * Gson, so @Expose has no effect there. Every value, including flags and colours, arrives as a
 * String, and any key missing from the JSON leaves its field null, so callers must compare text
 * and check for null.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("banner_color")
    @Expose
    private String bannerColor;
    /**
     * A text flag, not a boolean, so a reader compares its string value.
     */
    @SerializedName("is_clickable")
    @Expose
    private String isClickable;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("banner_text")
    @Expose
    private String bannerText;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Kept as the raw string the server sends; nothing here parses it into a date.
     */
    @SerializedName("last_modified_date")
    @Expose
    private String lastModifiedDate;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("text_color")
    @Expose
    private String textColor;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("redirection")
    @Expose
    private String redirection;
    /**
     * Like is_clickable, a string flag that is never converted here.
     */
    @SerializedName("multi_enable")
    @Expose
    private String multiEnable;

    public void setBannerColor(String banner_color) {
        this.bannerColor = banner_color;
    }

    public String getBannerColor() {
        return bannerColor;
    }

    public void setIsClickable(String is_clickable) {
        this.isClickable = is_clickable;
    }

    public String getIsClickable() {
        return isClickable;
    }

    public void setImageUrl(String image_url) {
        this.imageUrl = image_url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setBannerText(String banner_text) {
        this.bannerText = banner_text;
    }

    public String getBannerText() {
        return bannerText;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setLastModifiedDate(String last_modified_date) {
        this.lastModifiedDate = last_modified_date;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTextColor(String text_color) {
        this.textColor = text_color;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setRedirection(String redirection) {
        this.redirection = redirection;
    }

    public String getRedirection() {
        return redirection;
    }

    public void setMultiEnable(String multi_enable) {
        this.multiEnable = multi_enable;
    }

    public String getMultiEnable() {
        return multiEnable;
    }

}
