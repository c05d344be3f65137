/*
 * Models a response listing a user's gifts. Gson reads the list from the JSON key data into
 * usergifts, and the class extends BaseBean for whatever shared fields that class carries. Each
 * entry is a Serializable holder of string fields with getters and setters, and serialVersionUID
 * is fixed at 1.
 */
package com.lorretra.xysdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GiftbagEntity extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * Filled only from the JSON key data; stays null if the response has no such key.
     */
    @SerializedName("data")
    private List<UsergiftsBean> usergifts;

    /**
     * One gift the user holds. Every field, status included, is a string. Only startDate is
     * renamed, from start_date; the others match their JSON keys by Java name.
     */
    public static class UsergiftsBean implements Serializable {
        private static final long serialVersionUID = 1;
        private String code;
        private String content;
        private String date;
        private String gameId;
        private String gameName;
        private String giftId;
        private String giftsName;
        private String icon;
        private String method;
        private String source;
        @SerializedName("start_date")
        private String startDate;
        /**
         * A string here, unlike the int status in GiftBean.GiftInfo, so comparisons must be string
         * comparisons.
         */
        private String status;

        public String getCode() {
            return this.code;
        }

        public String getContent() {
            return this.content;
        }

        public String getDate() {
            return this.date;
        }

        /**
         * Spelled getGameID, while the setter is setGameId; both use the same gameId field, which
         * Gson fills from JSON key gameId.
         */
        public String getGameID() {
            return this.gameId;
        }

        public String getGameName() {
            return this.gameName;
        }

        public String getGiftId() {
            return this.giftId;
        }

        public String getGiftsName() {
            return this.giftsName;
        }

        public String getIcon() {
            return this.icon;
        }

        public String getMethod() {
            return this.method;
        }

        public String getSource() {
            return this.source;
        }

        public String getStartDate() {
            return this.startDate;
        }

        public String getStatus() {
            return this.status;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public void setGiftsName(String giftsName) {
            this.giftsName = giftsName;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Returns the stored list reference itself, or null when nothing was read.
     */
    public List<UsergiftsBean> getUsergifts() {
        return this.usergifts;
    }

    public void setUsergifts(List<UsergiftsBean> usergifts) {
        this.usergifts = usergifts;
    }
}
