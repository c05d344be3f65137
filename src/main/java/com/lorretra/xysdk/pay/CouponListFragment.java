/*
 * Lists the account's coupons from AccountData and rebuilds the list each time updateData runs: on
 * first view and whenever a page above it closes. Locked coupons are left out, and the coupon
 * whose id equals ticketId is shown selected. A tap either refuses a coupon whose floor is above
 * productPrice, or passes the coupon to selectListener and closes this page. ticketId and
 * productPrice come through the constructor or the setters, so a caller may change them before the
 * next rebuild.
 */
package com.lorretra.xysdk.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.core.AccountData;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.util.TipsUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The account's coupons that are not frozen, the one in use marked. A coupon that the price
 * reaches is handed to the listener.
 */
public class CouponListFragment extends BaseFragment {
    private int ticketId;
    private int productPrice;
    private CouponSelector.CouponSelectListener selectListener;
    private LinearLayout couponsList;

    public CouponListFragment(int ticketId, int productPrice) {
        this.ticketId = ticketId;
        this.productPrice = productPrice;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public void setSelectListener(CouponSelector.CouponSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void getParameter(Bundle bundle) {
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_coupon_list");
    }

    @Override
    protected void initView(View view) {
        couponsList = (LinearLayout) view.findViewById(ResourceUtils.getWidgetId(context, "ll_coupons"));
        view.findViewById(ResourceUtils.getWidgetId(context, "btn_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentChangeListener.onFragmentHide(CouponListFragment.this);
            }
        });
    }

    @Override
    protected void initData() {
        updateData();
    }

    @Override
    protected String logTag() {
        return CouponListFragment.class.getName();
    }

    @Override
    public void updateData() {
        // Returns early while the page is not attached, because context and getResources need an
        // attached page.
        if (!this.isAdded()) {
            return;
        }
        // The list is cleared first so repeated calls rebuild it instead of adding rows twice. A
        // null coupon list leaves it empty.
        couponsList.removeAllViews();
        List<CouponBaseBean> coupons = AccountData.getCouponsList();
        if (coupons == null) {
            return;
        }
        for (final CouponBaseBean coupon : coupons) {
            // locktime is in seconds and the clock in milliseconds, hence the division. A coupon
            // with locktime 0 or a time in the past is listed.
            if (coupon.getLocktime() > System.currentTimeMillis() / 1000) {
                continue;
            }
            TextView item = new TextView(context);
            item.setPadding(0, 24, 0, 24);
            item.setText(getCouponText(coupon));
            boolean selected = coupon.getId() == ticketId;
            item.setSelected(selected);
            item.setTextColor(getResources().getColor(ResourceUtils.getColorID(context, selected ? "xysdk_title_color" : "xy_gray")));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A coupon with overamount 1000 is accepted for a price of 3000 and refused
                    // for 800. A discount with overamount 0 is always accepted.
                    if (productPrice < coupon.getOveramount()) {
                        TipsUtils.showCenterTipsById(context, "xy_tips_coupon_not_reach");
                        return;
                    }
                    // selectListener must be set before any tap; the choice is reported before
                    // this page closes.
                    selectListener.onCouponSelect(coupon);
                    fragmentChangeListener.onFragmentHide(CouponListFragment.this);
                }
            });
            couponsList.addView(item);
        }
    }

    private String getCouponText(CouponBaseBean coupon) {
        // The 0.## pattern drops trailing zeros, so 10.0 prints as 10 and 8.5 stays 8.5.
        DecimalFormat format = new DecimalFormat("0.##");
        if (CouponBaseBean.CATEGORY_DISCOUNT.equals(coupon.getCategory())) {
            // A rate of 85 gives 8.5, shown as 8.5折券.
            return format.format(coupon.getRate() / 10.0) + "折券";
        }
        if (coupon.getOveramount() == 0) {
            // With no floor, the coupon is splittable: an mreduceamount of 500 is shown as
            // 5元可拆分代金券.
            return format.format(coupon.getMreduceamount() / 100.0) + "元可拆分代金券";
        }
        // An overamount of 1000 and a reduceamount of 300 give 满10减3.
        return "满" + format.format(coupon.getOveramount() / 100.0) + "减" + format.format(coupon.getReduceamount() / 100.0);
    }
}
