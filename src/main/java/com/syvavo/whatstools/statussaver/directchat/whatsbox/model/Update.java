/*
 * Holds an update notice parsed from JSON by Gson, made of its type, a version code, a title and a
 * text. The JSON keys map onto capitalised fields through @SerializedName, and any key that is
 * missing leaves its field null.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Update {

    @Expose
    @SerializedName("update_type")
    String UpdateType;
    @Expose
    @SerializedName("version_code")
    String VersionCode;
    @Expose
    @SerializedName("update_title")
    String UpdateTitle;
    @Expose
    @SerializedName("update_text")
    String UpdateText;

    public String getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    public String getUpdateType() {
        return UpdateType;
    }

    public void setUpdateType(String updateType) {
        UpdateType = updateType;
    }

    public String getUpdateTitle() {
        return UpdateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        UpdateTitle = updateTitle;
    }

    public String getUpdateText() {
        return UpdateText;
    }

    public void setUpdateText(String updateText) {
        UpdateText = updateText;
    }
}
