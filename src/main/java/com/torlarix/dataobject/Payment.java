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

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }
}
