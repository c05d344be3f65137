package com.lorretra.xysdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Response with three independent lists read from "code", "data" and "name". Any one of them is
 * null when its key is missing.
 */
public class GiftBean implements Serializable {
    private static final long serialVersionUID = 1;
    private List<CodeInfo> code;
    /**
     * Here "data" carries per-game entries. In GameGiftEntity the same key holds gift entries, so
     * the two classes are not interchangeable.
     */
    @SerializedName("data")
    private List<GameNameInfo> gameName;
    /**
     * The key "name" is expected to hold an array of gift objects, not a string. A string value
     * there makes parsing fail.
     */
    @SerializedName("name")
    private List<GiftInfo> giftInfos;
    private int rc;

    /**
     * Wrapper for a single "code" string, so the list maps an array of {"code": ...} objects.
     */
    public static class CodeInfo implements Serializable {
        private static final long serialVersionUID = 1;
        private String code;

        public String getCode() {
            return this.code;
        }

        public void setCode(String str) {
            this.code = str;
        }
    }

    /**
     * Reads the same keys as GameGiftEntity.NameBean under different Java names. left and total
     * are Strings, so callers must parse them before any arithmetic.
     */
    public static class GiftInfo implements Serializable {
        private static final long serialVersionUID = 1;
        private String code;
        /**
         * Each annotation ties a renamed field to its server key. Renaming the field is free;
         * changing the annotation value breaks mapping.
         */
        @SerializedName("content")
        private String description;
        @SerializedName("date")
        private String endDate;
        @SerializedName("source")
        private String from;
        @SerializedName("icon")
        private String gameIcon;
        @SerializedName("game_name")
        private String gameName;
        @SerializedName("name")
        private String giftName;
        private String left;
        @SerializedName("method")
        private String receiveMethod;
        private int status;
        private String total;

        public String getCode() {
            return this.code;
        }

        public String getDescription() {
            return this.description;
        }

        public String getEndDate() {
            return this.endDate;
        }

        public String getFrom() {
            return this.from;
        }

        public String getGameIcon() {
            return this.gameIcon;
        }

        public String getGameName() {
            return this.gameName;
        }

        public String getGiftName() {
            return this.giftName;
        }

        public String getLeft() {
            return this.left;
        }

        public String getReceiveMethod() {
            return this.receiveMethod;
        }

        public int getStatus() {
            return this.status;
        }

        public String getTotal() {
            return this.total;
        }

        public void setCode(String str) {
            this.code = str;
        }

        public void setDescription(String str) {
            this.description = str;
        }

        public void setEndDate(String str) {
            this.endDate = str;
        }

        public void setFrom(String str) {
            this.from = str;
        }

        public void setGameIcon(String str) {
            this.gameIcon = str;
        }

        public void setGameName(String str) {
            this.gameName = str;
        }

        public void setGiftName(String str) {
            this.giftName = str;
        }

        public void setLeft(String str) {
            this.left = str;
        }

        public void setReceiveMethod(String str) {
            this.receiveMethod = str;
        }

        public void setStatus(int i) {
            this.status = i;
        }

        public void setTotal(String str) {
            this.total = str;
        }

        @Override
        public String toString() {
            return "GiftInfo{gameName='" + this.gameName + '\'' + ", gameIcon='" + this.gameIcon + '\'' + ", giftName='" + this.giftName + '\'' + ", from='" + this.from + '\'' + ", description='" + this.description + '\'' + ", receiveMethod='" + this.receiveMethod + '\'' + ", endDate='" + this.endDate + '\'' + ", total='" + this.total + '\'' + ", left='" + this.left + '\'' + ", status=" + this.status + '\'' + '}';
        }
    }

    /**
     * gameId and gameName have no annotation, so they fill only from keys spelled exactly "gameId"
     * and "gameName". The gift entries use "game_name" instead.
     */
    public static class GameNameInfo implements Serializable {
        private static final long serialVersionUID = 1;
        @SerializedName("appid")
        private String appId;
        @SerializedName("source")
        private String from;
        private String gameId;
        private String gameName;
        /**
         * The count arrives as text from "gift_count". It is null when absent, so check it before
         * parsing.
         */
        @SerializedName("gift_count")
        private String giftCount;
        @SerializedName("icon")
        private String iconUrl;

        public String getAppId() {
            return this.appId;
        }

        public String getFrom() {
            return this.from;
        }

        public String getGameId() {
            return this.gameId;
        }

        public String getGameName() {
            return this.gameName;
        }

        public String getGiftCount() {
            return this.giftCount;
        }

        public String getIconUrl() {
            return this.iconUrl;
        }

        public void setAppId(String str) {
            this.appId = str;
        }

        public void setFrom(String str) {
            this.from = str;
        }

        public void setGameId(String str) {
            this.gameId = str;
        }

        public void setGameName(String str) {
            this.gameName = str;
        }

        public void setGiftCount(String str) {
            this.giftCount = str;
        }

        public void setIconUrl(String str) {
            this.iconUrl = str;
        }

        @Override
        public String toString() {
            return "GameNameInfo{gameName='" + this.gameName + '\'' + ", iconUrl='" + this.iconUrl + '\'' + ", from='" + this.from + '\'' + ", appId='" + this.appId + '\'' + ", giftCount='" + this.giftCount + '\'' + '}';
        }
    }

    public List<CodeInfo> getCode() {
        return this.code;
    }

    public List<GameNameInfo> getGameName() {
        return this.gameName;
    }

    public List<GiftInfo> getGiftInfos() {
        return this.giftInfos;
    }

    public int getRc() {
        return this.rc;
    }

    public void setCode(List<CodeInfo> list) {
        this.code = list;
    }

    public void setGameName(List<GameNameInfo> list) {
        this.gameName = list;
    }

    public void setGiftInfos(List<GiftInfo> list) {
        this.giftInfos = list;
    }

    public void setRc(int i) {
        this.rc = i;
    }
}
