package com.torlarix.dataobject;

import java.util.List;

/**
 * The passbook: cash and credit balances and the transactions.
 */
public class PassbookVO {

    private double cashBalance;
    private double creditBalance;
    private List<PassBookTxnHistoryVO> passBookTxnHistoryVOList;

    public double getCashBalance() {
        return cashBalance;
    }

    public double getCreditBalance() {
        return creditBalance;
    }

    public List<PassBookTxnHistoryVO> getPassBookTxnHistoryVOList() {
        return passBookTxnHistoryVOList;
    }
}
