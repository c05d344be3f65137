package com.lorretra.xysdk.bean;

/**
 * The order the game asks to pay. amount is in fen; a custom app id turns off XY coin, coupons and
 * the internal rebate.
 */
public class PaymentInfo {
    private int amount;
    private String productName;
    private String roleName;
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

    public void setAmount(int i) {
        this.amount = i;
    }

    public void setProductName(String str) {
        this.productName = str;
    }

    public void setRoleName(String str) {
        this.roleName = str;
    }

    public void setCustomAppId(String str) {
        this.customAppId = str;
    }
}
