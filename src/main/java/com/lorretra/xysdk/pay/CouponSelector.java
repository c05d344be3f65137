/*
 * Holds the listener a coupon page uses to report the chosen coupon.
 */
package com.lorretra.xysdk.pay;

import com.lorretra.xysdk.bean.CouponBaseBean;

public interface CouponSelector {

    interface CouponSelectListener {
        // couponBean is null when no coupon is used
        void onCouponSelect(CouponBaseBean couponBean);
    }
}
