/*
 * Text helpers that read string resources by name and write amounts as plain text.
 */
package com.lorretra.xysdk.util;

import android.content.Context;

import com.lorretra.xysdk.tools.ResourceUtils;

import java.math.BigDecimal;

public class StringUtils {

    public static String getString(Context context, String name) {
        return context.getString(ResourceUtils.getStringId(context, name));
    }

    /**
     * The absolute value as plain decimal text, without an exponent: 3.455 gives "3.455".
     */
    public static String getUnsignedAmount(double amount) {
        // BigDecimal.valueOf goes through Double.toString, so -1e10 gives "10000000000" and 0.1
        // stays "0.1". NaN or infinity throws NumberFormatException.
        return BigDecimal.valueOf(Math.abs(amount)).toPlainString();
    }
}
