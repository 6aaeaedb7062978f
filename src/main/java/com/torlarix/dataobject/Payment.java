/*
 * Holds one payment as three strings with plain getters and setters; the amount and date stay
 * text, so any totals need the caller to parse them.
 */
package com.torlarix.dataobject;

/**
 * A payment made: receipt number, date and amount.
 */
public class Payment {

    private String refNo;
    private String date;
    private String amount;

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
