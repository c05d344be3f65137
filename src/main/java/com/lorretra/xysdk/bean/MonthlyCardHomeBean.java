/*
 * Models the monthly-card home response as a tree below one Data object. Data holds purchase
 * options, an app list that reuses AppListBean.AppInfo, an end time, a notice, an agreement, two
 * benefit blocks of tickets and two title holders. Gson fills the fields by reflection, and
 * @SerializedName maps hyphenated JSON keys such as first-benefit and app-support. The classes
 * expose getters only, apart from Option.setDescription.
 */
package com.lorretra.xysdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MonthlyCardHomeBean extends BaseBean implements Serializable {
    /**
     * Null when the response has no data key, so each getData caller gets null in that case.
     */
    private Data data;

    public static class Agreement {
        private String link;
        private String title;

        public String getLink() {
            return this.link;
        }

        public String getTitle() {
            return this.title;
        }
    }

    public static class Benefit {
        /**
         * An int, while Ticket.enddate is a long.
         */
        private int startdate;
        private List<Ticket> tickets;
        private String title;

        public int getStartdate() {
            return this.startdate;
        }

        public List<Ticket> getTickets() {
            return this.tickets;
        }

        public String getTitle() {
            return this.title;
        }
    }

    public static class Data {
        private Agreement agreement;
        /**
         * Each element is a full AppListBean.AppInfo, so the pre-download and time checks defined
         * there work on these apps too.
         */
        private List<AppListBean.AppInfo> apps;
        private String endtime;
        /**
         * first-benefit and second-benefit share the Benefit shape: a title, an int start date and
         * a ticket list.
         */
        @SerializedName("first-benefit")
        private Benefit firstBenefit;
        private Notice notice;
        private List<Option> options;
        /**
         * Typed as Support, which only has a title, so the product name comes from the title
         * inside the product-name object.
         */
        @SerializedName("product-name")
        private Support productName;
        @SerializedName("second-benefit")
        private Benefit secondBenefit;
        @SerializedName("app-support")
        private Support support;

        @Override
        public String toString() {
            // Agreement, Notice, Benefit and Support do not override toString, so they print in
            // Object's default class-and-hash form; the apps list prints each AppInfo through its
            // own toString.
            return "Data{options=" + this.options + ", apps=" + this.apps + ", endtime='" + this.endtime + '\'' + ", notice=" + this.notice + ", agreement=" + this.agreement + ", firstBenefit=" + this.firstBenefit + ", secondBenefit=" + this.secondBenefit + ", support=" + this.support + ", productName=" + this.productName + '}';
        }

        public Agreement getAgreement() {
            return this.agreement;
        }

        public List<AppListBean.AppInfo> getApps() {
            return this.apps;
        }

        public String getEndtime() {
            return this.endtime;
        }

        public Benefit getFirstBenefit() {
            return this.firstBenefit;
        }

        public Notice getNotice() {
            return this.notice;
        }

        public List<Option> getOptions() {
            return this.options;
        }

        public Support getProductName() {
            return this.productName;
        }

        public Benefit getSecondBenefit() {
            return this.secondBenefit;
        }

        public Support getSupport() {
            return this.support;
        }
    }

    public static class Notice {
        private String title;

        public String getTitle() {
            return this.title;
        }
    }

    /**
     * One purchase option. price is a string, and getShowPrice turns it into a display value.
     */
    public static class Option {
        private String description;
        private String duration;
        private String name;
        private String price;
        private String unit;

        public String getDescription() {
            return this.description;
        }

        public String getDuration() {
            return this.duration;
        }

        public String getName() {
            return this.name;
        }

        public String getPrice() {
            return this.price;
        }

        public String getShowPrice() {
            // Parses price as an int and divides by 100 using integer division, so the remainder
            // is dropped: "1999" gives "19" and "500" gives "5". A null or non-numeric price makes
            // Integer.parseInt throw NumberFormatException.
            return String.valueOf(Integer.parseInt(this.price) / 100);
        }

        public String getUnit() {
            return this.unit;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    public static class Support {
        private String title;

        public String getTitle() {
            return this.title;
        }
    }

    /**
     * Ticket details with getters only; every numeric field is an int except enddate, which is a
     * long.
     */
    public static class Ticket {
        private String category;
        private int count;
        private String desc;
        private long enddate;
        private int id;
        private String mark;
        private int mothed;
        private int overamount;
        private int rate;
        private int reduceamount;
        private int total;
        private int used;
        private String validitytime;

        public String getCategory() {
            return this.category;
        }

        public int getCount() {
            return this.count;
        }

        public String getDesc() {
            return this.desc;
        }

        public long getEnddate() {
            return this.enddate;
        }

        public int getId() {
            return this.id;
        }

        public String getMark() {
            return this.mark;
        }

        public int getMothed() {
            return this.mothed;
        }

        public int getOveramount() {
            return this.overamount;
        }

        public int getRate() {
            return this.rate;
        }

        public int getReduceamount() {
            return this.reduceamount;
        }

        public int getTotal() {
            return this.total;
        }

        public int getUsed() {
            return this.used;
        }

        public String getValiditytime() {
            return this.validitytime;
        }
    }

    public Data getData() {
        return this.data;
    }
}
