package com.lorretra.xysdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson-mapped gift list plus result code. The serialVersionUID is fixed at 1, so changed fields
 * must stay compatible with instances serialized earlier.
 */
public class GameGiftEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The JSON key "data" fills this list. The field name is free to change, but the annotation
     * value must match the server key.
     */
    @SerializedName("data")
    private List<NameBean> name;
    private int rc;

    /**
     * One gift entry. left, total and status are ints here, while GiftBean.GiftInfo reads left and
     * total from the same keys as strings.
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
        private int left;
        private String method;
        private String name;
        private String source;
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

        public void setAction(String str) {
            this.action = str;
        }

        public void setCode(String str) {
            this.code = str;
        }

        public void setContent(String str) {
            this.content = str;
        }

        public void setDate(String str) {
            this.date = str;
        }

        public void setDemand(String str) {
            this.demand = str;
        }

        public void setGame_name(String str) {
            this.game_name = str;
        }

        public void setGiftId(String str) {
            this.giftId = str;
        }

        public void setIcon(String str) {
            this.icon = str;
        }

        public void setLeft(int i) {
            this.left = i;
        }

        public void setMethod(String str) {
            this.method = str;
        }

        public void setName(String str) {
            this.name = str;
        }

        public void setSource(String str) {
            this.source = str;
        }

        public void setStatus(int i) {
            this.status = i;
        }

        public void setTotal(int i) {
            this.total = i;
        }

        @Override
        public String toString() {
            // Lists every field, including code, so printing an entry exposes its code text.
            return "NameBean{giftId='" + this.giftId + '\'' + ", action='" + this.action + '\'' + ", demand='" + this.demand + '\'' + ", game_name='" + this.game_name + '\'' + ", icon='" + this.icon + '\'' + ", name='" + this.name + '\'' + ", source='" + this.source + '\'' + ", content='" + this.content + '\'' + ", method='" + this.method + '\'' + ", date='" + this.date + '\'' + ", total=" + this.total + ", left=" + this.left + ", code='" + this.code + '\'' + ", status=" + this.status + '}';
        }
    }

    /**
     * Returns the list read from "data". It is null when the key is absent, because Gson leaves
     * unmatched fields at their default.
     */
    public List<NameBean> getName() {
        return this.name;
    }

    public int getRc() {
        return this.rc;
    }

    public void setName(List<NameBean> list) {
        this.name = list;
    }

    public void setRc(int i) {
        this.rc = i;
    }
}
