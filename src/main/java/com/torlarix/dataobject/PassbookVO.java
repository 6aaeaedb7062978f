/*
 * Holds the balances as doubles and the transaction list as one reference, each with a plain
 * getter and setter; nothing here sums the transactions into the balances.
 */
package com.torlarix.dataobject;

import java.util.List;

/**
 * The passbook: cash and credit balances and the transactions.
 */
public class PassbookVO {

    private double cashBalance;
    private double creditBalance;
    /**
     * Stored as passed and may be null; the balances default to 0.0 when unset.
     */
    private List<PassBookTxnHistoryVO> passBookTxnHistoryVOList;

    public double getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(double cashBalance) {
        this.cashBalance = cashBalance;
    }

    public double getCreditBalance() {
        return creditBalance;
    }

    public void setCreditBalance(double creditBalance) {
        this.creditBalance = creditBalance;
    }

    public List<PassBookTxnHistoryVO> getPassBookTxnHistoryVOList() {
        return passBookTxnHistoryVOList;
    }

    public void setPassBookTxnHistoryVOList(List<PassBookTxnHistoryVO> passBookTxnHistoryVOList) {
        this.passBookTxnHistoryVOList = passBookTxnHistoryVOList;
    }
}
