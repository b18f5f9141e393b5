package com.syvavo.whatstools.statussaver.directchat.whatsbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one row of the other-apps list: a name, a description and an icon URL.
 */
public class Otherapps {

    @SerializedName("app_name")
    @Expose
    private String appName;
    @SerializedName("app_desc")
    @Expose
    private String appDesc;
    @SerializedName("app_icon_url")
    @Expose
    private String appIconUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }
}
