/*
 * Carries the order from the game to the pay request, which sends each field as a form value;
 * unset strings go out as empty values.
 */
package com.lorretra.xysdk.bean;

/**
 * The order the game asks to pay. amount is in fen; a custom app id turns off XY coin, coupons and
 * the internal rebate.
 */
public class PaymentInfo {
    private int amount;
    private String productName;
    private String roleName;
    /**
     * Sent as custom_appid; if it is left null, an empty value is sent.
     */
    private String customAppId;

    public int getAmount() {
        return this.amount;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getCustomAppId() {
        return this.customAppId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setCustomAppId(String customAppId) {
        this.customAppId = customAppId;
    }
}
