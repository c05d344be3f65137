/*
 * Carries the balance read from the account request's answer.
 */
package com.lorretra.xysdk.bean;

/**
 * The account's XY-coin balance, in fen.
 */
public class AccountResultBean extends BaseBean {
    private int balance;

    public int getBalance() {
        return this.balance;
    }
}
