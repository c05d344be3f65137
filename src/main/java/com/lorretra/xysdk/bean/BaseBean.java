/*
 * Holds the result code and message shared by every backend answer; subclasses add their own
 * fields, and Gson fills all of them from the JSON.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;

/**
 * The result fields that every backend answer carries: rc is 0 on success, msg tells why not.
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1;
    private int rc;
    private String msg;

    public int getRc() {
        return this.rc;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
