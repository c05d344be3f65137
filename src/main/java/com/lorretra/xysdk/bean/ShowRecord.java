/*
 * Pairs an id with a show count. equals and hashCode depend only on the id, so in a set or map two
 * records with the same id count as one, whatever their showTimes.
 */
package com.lorretra.xysdk.bean;

import android.support.annotation.Nullable;

public class ShowRecord {
    String id;
    int showTimes;

    @Override
    public boolean equals(@Nullable Object obj) {
        return obj instanceof ShowRecord ? ((ShowRecord) obj).getId().equals(this.id) : super.equals(obj);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return this.id;
    }

    public int getShowTimes() {
        return this.showTimes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShowTime(int showTimes) {
        this.showTimes = showTimes;
    }
}
