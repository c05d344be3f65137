/*
 * Models a gift response: an integer rc and a list of gift records. Each record is a plain holder
 * of strings and int counts, with getters, setters and a toString. In Java the list field is
 * called name, but Gson reads and writes it under the JSON key data, so getName and setName work
 * on that data array. Both classes implement Serializable and fix serialVersionUID at 1.
 */
package com.lorretra.xysdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GameGiftEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Only the JSON key data fills this list; a top-level JSON key called name is not mapped to
     * it.
     */
    @SerializedName("data")
    private List<NameBean> name;
    private int rc;

    /**
     * One gift record. None of its fields is annotated, so Gson matches each JSON key by the Java
     * field name, including the underscored game_name.
     */
    public static class NameBean implements Serializable {
        private static final long serialVersionUID = 1;
        private String action;
        private String code;
        private String content;
        private String date;
        private String demand;
        private String game_name;
        private String giftId;
        private String icon;
        /**
         * Held as an int here, as is total, while GiftBean.GiftInfo keeps the same two keys as
         * strings; an absent key leaves 0.
         */
        private int left;
        private String method;
        private String name;
        private String source;
        /**
         * An int, so a response that leaves it out reads as 0.
         */
        private int status;
        private int total;

        public String getAction() {
            return this.action;
        }

        public String getCode() {
            return this.code;
        }

        public String getContent() {
            return this.content;
        }

        public String getDate() {
            return this.date;
        }

        public String getDemand() {
            return this.demand;
        }

        public String getGame_name() {
            return this.game_name;
        }

        public String getGiftId() {
            return this.giftId;
        }

        public String getIcon() {
            return this.icon;
        }

        public int getLeft() {
            return this.left;
        }

        public String getMethod() {
            return this.method;
        }

        public String getName() {
            return this.name;
        }

        public String getSource() {
            return this.source;
        }

        public int getStatus() {
            return this.status;
        }

        public int getTotal() {
            return this.total;
        }

        public void setAction(String action) {
            this.action = action;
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

        public void setDemand(String demand) {
            this.demand = demand;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public String toString() {
            // Prints every field, so each gift's code appears in this string.
            return "NameBean{giftId='" + this.giftId + '\'' + ", action='" + this.action + '\'' + ", demand='" + this.demand + '\'' + ", game_name='" + this.game_name + '\'' + ", icon='" + this.icon + '\'' + ", name='" + this.name + '\'' + ", source='" + this.source + '\'' + ", content='" + this.content + '\'' + ", method='" + this.method + '\'' + ", date='" + this.date + '\'' + ", total=" + this.total + ", left=" + this.left + ", code='" + this.code + '\'' + ", status=" + this.status + '}';
        }
    }

    /**
     * Returns the list read from JSON key data, or null if the response had none.
     */
    public List<NameBean> getName() {
        return this.name;
    }

    public int getRc() {
        return this.rc;
    }

    public void setName(List<NameBean> name) {
        this.name = name;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }
}
