/*
 * Holds the account's balance and coupons as static state: ApiClient fills it, and the pay pages
 * read it.
 */
package com.lorretra.xysdk.core;

import com.lorretra.xysdk.bean.CouponBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What ApiClient last loaded for the account. The account starts stale, so the first pay page
 * loads it; a payment marks it stale again.
 */
public class AccountData {
    // XY-coin balance in fen
    public static int balance;
    private static List<CouponBaseBean> couponsList;
    private static boolean reloadBill = true;

    /**
     * A copy of the coupons, or null until they are first loaded.
     */
    public static List<CouponBaseBean> getCouponsList() {
        return couponsList == null ? null : new ArrayList<>(couponsList);
    }

    /**
     * Keeps the given list itself; readers get copies from getCouponsList, so their changes do not
     * reach it.
     */
    public static void setCouponsList(List<CouponBaseBean> list) {
        couponsList = list;
    }

    public static void setReloadBill(boolean reload) {
        reloadBill = reload;
    }

    public static boolean needUpdateAccount() {
        return reloadBill;
    }
}
