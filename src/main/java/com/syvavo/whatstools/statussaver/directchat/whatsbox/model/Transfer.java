/*
 * Holds the transfer notice that Gson reads from JSON, made of an enable flag, a title, a body
 * text and a link, with each value kept as a String. The field names match the JSON keys, and any
 * key that is missing leaves its field null.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transfer {

    @Expose
    @SerializedName("enable")
    String enable;
    @Expose
    @SerializedName("transfer_title")
    String transfer_title;
    @Expose
    @SerializedName("transfer_text")
    String transfer_text;
    @Expose
    @SerializedName("link")
    String link;

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getTransfer_title() {
        return transfer_title;
    }

    public void setTransfer_title(String transfer_title) {
        this.transfer_title = transfer_title;
    }

    public String getTransfer_text() {
        return transfer_text;
    }

    public void setTransfer_text(String transfer_text) {
        this.transfer_text = transfer_text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String url) {
        this.link = url;
    }
}
