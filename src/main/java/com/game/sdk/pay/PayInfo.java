package com.game.sdk.pay;

import java.util.List;

/**
 * The account's pay info from the channel server: its platform-coin balance (a number as text),
 * how many coins make one yuan, and its usable coupons (a mutable list of CardBean).
 */
public class PayInfo {
    private String ptbBalance;
    private double ptbRate;
    private List cardList;

    public PayInfo(String ptbBalance, double ptbRate, List cardList) {
        this.ptbBalance = ptbBalance;
        this.ptbRate = ptbRate;
        this.cardList = cardList;
    }

    public String getPtbBalance() {
        return ptbBalance;
    }

    public double getPtbRate() {
        return ptbRate;
    }

    public List getCardList() {
        return cardList;
    }
}
