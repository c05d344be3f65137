/*
 * Holds one coupon as Gson reads it from the coupon list. The category picks which amounts apply:
 * rate for a discount, overamount and reduceamount for a reduction, and mreduceamount when
 * overamount is 0.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;

/**
 * One coupon the account owns. Amounts are in fen; rate is a percentage, so 85 is 8.5折.
 */
public class CouponBaseBean implements Serializable {
    private static final long serialVersionUID = 1;
    public static final String CATEGORY_DISCOUNT = "discount";
    public static final String CATEGORY_REDUCTION = "reduction";

    private int id;
    private String category;
    private int rate;
    private int overamount;
    private int reduceamount;
    /**
     * Used in place of reduceamount when overamount is 0; a value of 500 is shown as 5元.
     */
    private int mreduceamount;
    /**
     * Epoch seconds until which the coupon is frozen.
     */
    private long locktime;

    public int getId() {
        return this.id;
    }

    public String getCategory() {
        return this.category;
    }

    public int getRate() {
        return this.rate;
    }

    public int getOveramount() {
        return this.overamount;
    }

    public int getReduceamount() {
        return this.reduceamount;
    }

    public int getMreduceamount() {
        return this.mreduceamount;
    }

    public long getLocktime() {
        return this.locktime;
    }
}
