/*
 * Holds a list of app entries and an integer rc, each with a getter and a setter. The nested
 * AppInfo carries per-app data as strings and ints, and works out its state from downloadtime. It
 * reads that value as seconds, multiplies it by 1000 and compares it with
 * System.currentTimeMillis(). isPreDownload, isOverDownloadTime and getTimeNextCheck all make the
 * same comparison, so at any moment they agree. Before the time, an app that has a url, a time and
 * a package name is pre-download, and getName tags it. From the exact moment the time is reached,
 * it counts as over time.
 */
package com.lorretra.xysdk.bean;

import android.text.TextUtils;

import java.util.List;

public class AppListBean {
    /**
     * Null until set; getApp returns this same list reference, not a copy.
     */
    private List<AppInfo> app;
    private int rc;

    /**
     * One app entry; getName, isPreDownload, isOverDownloadTime and getTimeNextCheck recompute
     * their answers from the clock on every call.
     */
    public static class AppInfo {
        private String apkSize;
        private String appid;
        private int bitLimit;
        private int booking;
        private String categoryMark;
        private String categroy;
        private String descrption;
        private int download;
        private String downloadtime;
        private String downloadurl;
        private String from;
        private String fuzzydownloadtime;
        private String iconurl;
        private String id;
        private String imageurl;
        private String name;
        private String packageName;
        private String usercount;
        private String versionCode;

        public String getApkSize() {
            return this.apkSize;
        }

        public String getAppid() {
            return this.appid;
        }

        public int getBitLimit() {
            return this.bitLimit;
        }

        public int getBooking() {
            return this.booking;
        }

        public String getCategoryMark() {
            return this.categoryMark;
        }

        public String getCategroy() {
            return this.categroy;
        }

        public String getDescrption() {
            return this.descrption;
        }

        public int getDownload() {
            return this.download;
        }

        public String getDownloadtime() {
            return this.downloadtime;
        }

        public String getDownloadurl() {
            return this.downloadurl;
        }

        public String getFrom() {
            return this.from;
        }

        public String getFuzzydownloadtime() {
            return this.fuzzydownloadtime;
        }

        public String getIconurl() {
            return this.iconurl;
        }

        public String getId() {
            return this.id;
        }

        public String getImageurl() {
            return this.imageurl;
        }

        public String getName() {
            // The shown name changes by itself once the download time passes, with no setter call;
            // while pre-download, a null name gives the text null followed by the suffix.
            if (isPreDownload()) {
                return this.name + " （预下载）";
            }
            return this.name;
        }

        public String getPackageName() {
            return this.packageName;
        }

        // Seconds until the download time; one hour if it is unknown or already past.
        public long getTimeNextCheck() {
            // A null or empty downloadtime skips parsing and falls through to the one-hour
            // default.
            if (!TextUtils.isEmpty(this.downloadtime)) {
                // Seconds become milliseconds, e.g. "100" becomes 100000; a non-numeric string
                // makes Long.parseLong throw NumberFormatException.
                long parseLong = Long.parseLong(this.downloadtime) * 1000;
                long currentTimeMillis = System.currentTimeMillis();
                if (parseLong >= currentTimeMillis) {
                    // Integer division drops leftover milliseconds: 90500 ms ahead gives 90, and a
                    // time equal to now gives 0 rather than the default.
                    return (parseLong - currentTimeMillis) / 1000;
                }
            }
            return 3600;
        }

        public String getUsercount() {
            return this.usercount;
        }

        public String getVersionCode() {
            return this.versionCode;
        }

        /**
         * True only when booking and download are both 1 and the url and package name are
         * non-empty; it ignores downloadtime, so it can hold together with isPreDownload.
         */
        public boolean isAutoDownload() {
            return 1 == this.booking && 1 == this.download && !TextUtils.isEmpty(this.downloadurl) && !TextUtils.isEmpty(this.packageName);
        }

        public boolean isOverDownloadTime() {
            // A null or empty time never counts as over, so the later parse is only reached with a
            // non-empty string.
            if (TextUtils.isEmpty(this.downloadtime)) {
                return false;
            }
            // Turns true at the same instant isPreDownload turns false, because one uses >= and
            // the other uses <= on the same values.
            return System.currentTimeMillis() >= Long.parseLong(this.downloadtime) * 1000;
        }

        public boolean isPreDownload() {
            // Needs a non-empty url, time and package name, and a time strictly in the future. The
            // empty checks come first and short-circuit, so Long.parseLong only ever sees a
            // non-empty time.
            return (TextUtils.isEmpty(this.downloadurl) || TextUtils.isEmpty(this.downloadtime) || TextUtils.isEmpty(this.packageName) || Long.parseLong(this.downloadtime) * 1000 <= System.currentTimeMillis()) ? false : true;
        }

        public void setApkSize(String apkSize) {
            this.apkSize = apkSize;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setBitLimit(int bitLimit) {
            this.bitLimit = bitLimit;
        }

        public void setBooking(int booking) {
            this.booking = booking;
        }

        public void setCategroy(String categroy) {
            this.categroy = categroy;
        }

        public void setDescrption(String descrption) {
            this.descrption = descrption;
        }

        public void setDownload(int download) {
            this.download = download;
        }

        public void setDownloadtime(String downloadtime) {
            this.downloadtime = downloadtime;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setFuzzydownloadtime(String fuzzydownloadtime) {
            this.fuzzydownloadtime = fuzzydownloadtime;
        }

        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setUsercount(String usercount) {
            this.usercount = usercount;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        @Override
        public String toString() {
            // Uses the raw name field, so the pre-download suffix added by getName never shows
            // here.
            return "BookGameInfo{apkSize='" + this.apkSize + '\'' + ", appid='" + this.appid + '\'' + ", bitLimit=" + this.bitLimit + ", booking=" + this.booking + ", categroy='" + this.categroy + '\'' + ", descrption='" + this.descrption + '\'' + ", download=" + this.download + ", downloadtime='" + this.downloadtime + '\'' + ", downloadurl='" + this.downloadurl + '\'' + ", from='" + this.from + '\'' + ", fuzzydownloadtime='" + this.fuzzydownloadtime + '\'' + ", iconurl='" + this.iconurl + '\'' + ", id='" + this.id + '\'' + ", imageurl='" + this.imageurl + '\'' + ", name='" + this.name + '\'' + ", packageName='" + this.packageName + '\'' + ", usercount='" + this.usercount + '\'' + ", versionCode='" + this.versionCode + '\'' + '}';
        }
    }

    public List<AppInfo> getApp() {
        return this.app;
    }

    public int getRc() {
        return this.rc;
    }

    public void setApp(List<AppInfo> app) {
        this.app = app;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }
}
