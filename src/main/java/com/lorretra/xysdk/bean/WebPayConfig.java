/*
 * Passes the web pay return address to PayWebFragment, which treats any page address starting with
 * it as a finished payment.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;

/**
 * What the web pay pages need: the address a finished payment's page goes to.
 */
public class WebPayConfig implements Serializable {
    private static final long serialVersionUID = 1;
    private String returnUrl;

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
