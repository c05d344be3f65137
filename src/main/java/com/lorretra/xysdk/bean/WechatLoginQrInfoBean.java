/*
 * Holds a QR login reply: a ticket, a url and an expiry count read by Gson from expire_seconds. It
 * has getters only and inherits any other fields from BaseBean.
 */
package com.lorretra.xysdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WechatLoginQrInfoBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1;
    @SerializedName("expire_seconds")
    private int expireSeconds;
    private String ticket;
    private String url;

    public int getExpireSeconds() {
        return this.expireSeconds;
    }

    public String getTicket() {
        return this.ticket;
    }

    public String getUrl() {
        return this.url;
    }
}
