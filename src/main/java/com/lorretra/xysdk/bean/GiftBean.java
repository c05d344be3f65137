/*
 * Models a gift response that can carry three lists at once: code entries, per-game summaries
 * under JSON key data, and gift details under JSON key name, plus an integer rc. Gson fills each
 * nested class by field. @SerializedName maps Java names onto JSON keys, so for example
 * GiftInfo.description is read from content and gameIcon from icon. GiftInfo reads a subset of the
 * keys that GameGiftEntity.NameBean reads, renames most of them, and keeps left and total as
 * strings. Every class implements Serializable with serialVersionUID 1.
 */
package com.lorretra.xysdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GiftBean implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * Not annotated, so it is read from JSON key code; each element wraps one string.
     */
    private List<CodeInfo> code;
    /**
     * The data key holds per-game summaries here, not gift records as in GameGiftEntity.
     */
    @SerializedName("data")
    private List<GameNameInfo> gameName;
    /**
     * The JSON key name holds a list of gift-detail objects, not a text name.
     */
    @SerializedName("name")
    private List<GiftInfo> giftInfos;
    private int rc;

    /**
     * Lets a JSON array of objects that each hold one code string be read into a list.
     */
    public static class CodeInfo implements Serializable {
        private static final long serialVersionUID = 1;
        private String code;

        public String getCode() {
            return this.code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Gift detail with renamed fields: content, date, source, icon, game_name, name and method
     * arrive under their JSON keys but are stored as description, endDate, from, gameIcon,
     * gameName, giftName and receiveMethod.
     */
    public static class GiftInfo implements Serializable {
        private static final long serialVersionUID = 1;
        private String code;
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
        /**
         * Kept as a string, as is total, so any arithmetic needs parsing first; an absent key
         * leaves null.
         */
        private String left;
        @SerializedName("method")
        private String receiveMethod;
        /**
         * An int, unlike left and total, so an absent key leaves 0.
         */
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

        public void setCode(String code) {
            this.code = code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setGameIcon(String gameIcon) {
            this.gameIcon = gameIcon;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setLeft(String left) {
            this.left = left;
        }

        public void setReceiveMethod(String receiveMethod) {
            this.receiveMethod = receiveMethod;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        @Override
        public String toString() {
            // Leaves out code, so this string does not include the gift code.
            return "GiftInfo{gameName='" + this.gameName + '\'' + ", gameIcon='" + this.gameIcon + '\'' + ", giftName='" + this.giftName + '\'' + ", from='" + this.from + '\'' + ", description='" + this.description + '\'' + ", receiveMethod='" + this.receiveMethod + '\'' + ", endDate='" + this.endDate + '\'' + ", total='" + this.total + '\'' + ", left='" + this.left + '\'' + ", status=" + this.status + '\'' + '}';
        }
    }

    /**
     * Per-game summary from the data list. gameId and gameName carry no annotation and match JSON
     * keys of the same spelling, while appid, source, gift_count and icon are renamed.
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
         * A string, so a count needs parsing before it can be compared or added.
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

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setGiftCount(String giftCount) {
            this.giftCount = giftCount;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        @Override
        public String toString() {
            // Leaves out gameId.
            return "GameNameInfo{gameName='" + this.gameName + '\'' + ", iconUrl='" + this.iconUrl + '\'' + ", from='" + this.from + '\'' + ", appId='" + this.appId + '\'' + ", giftCount='" + this.giftCount + '\'' + '}';
        }
    }

    public List<CodeInfo> getCode() {
        return this.code;
    }

    /**
     * Returns the whole list of game summaries read from data, not a single name.
     */
    public List<GameNameInfo> getGameName() {
        return this.gameName;
    }

    public List<GiftInfo> getGiftInfos() {
        return this.giftInfos;
    }

    public int getRc() {
        return this.rc;
    }

    public void setCode(List<CodeInfo> code) {
        this.code = code;
    }

    public void setGameName(List<GameNameInfo> gameName) {
        this.gameName = gameName;
    }

    public void setGiftInfos(List<GiftInfo> giftInfos) {
        this.giftInfos = giftInfos;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }
}
