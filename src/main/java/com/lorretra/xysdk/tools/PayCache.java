/*
 * Keeps the picked coupon id in one static field, shared process-wide.
 */
package com.lorretra.xysdk.tools;

public class PayCache {
    // The id of the coupon picked on the pay page, "0" for none.
    public static String couponId = "0";
}
