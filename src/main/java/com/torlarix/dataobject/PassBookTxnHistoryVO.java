/*
 * Holds one passbook transaction as four strings with plain getters and setters.
 */
package com.torlarix.dataobject;

/**
 * One transaction of the passbook.
 */
public class PassBookTxnHistoryVO {

    private String txnDate;
    /**
     * The amount and date are strings, not numbers or dates, so summing or sorting by them needs
     * the caller to parse them first.
     */
    private String txnAmount;
    private String paymentMode;
    private String remarks;

    public String getTxnDate() {
        return txnDate;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
