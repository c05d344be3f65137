/*
 * Maps the coupon request's answer; data stays null when the answer has no such field.
 */
package com.lorretra.xysdk.bean;

import java.util.List;

/**
 * The coupons the account owns, read from "data".
 */
public class CouponOwnedInfo extends BaseBean {
    private List<CouponBaseBean> data;

    public List<CouponBaseBean> getData() {
        return this.data;
    }
}
