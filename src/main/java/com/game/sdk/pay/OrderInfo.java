/*
 * Holds one order as plain mutable fields with no checks of its own. PayHelper.startPay reads it
 * once to build the pay request, sending each field as its own parameter and working out the
 * amount still to pay from money and the two discounts.
 */
package com.game.sdk.pay;

import com.game.sdk.bean.CardBean;

/**
 * The order being paid: what the game asked for (amount, role, server, product, attach) and what
 * the user chose on the pay screen (pay type, coins and their discount, coupon and its discount).
 */
public class OrderInfo {
    /**
     * Order amount before discounts. PayHelper subtracts ptbDiscount and cardDiscount from it for
     * real_money: 30 - 5 - 10 gives 15, which then goes through CommonUtil.calaulateProfit.
     */
    private double money;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String productName;
    private String productDesc;
    private String attach;
    private String payType;
    /**
     * Coins chosen, sent as ptb_count. It is set apart from ptbDiscount, so nothing here keeps the
     * two consistent; PayHelper subtracts only the discount.
     */
    private int ptbCount;
    private double ptbDiscount;
    /**
     * The chosen coupon object. PayHelper sends only cardId and cardDiscount, so setting card
     * alone does not change the request.
     */
    private CardBean card;
    /**
     * Starts as an empty string rather than null, so an order with no coupon still sends a card_id
     * value.
     */
    private String cardId = "";
    private double cardDiscount;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getPtbCount() {
        return ptbCount;
    }

    public void setPtbCount(int ptbCount) {
        this.ptbCount = ptbCount;
    }

    public double getPtbDiscount() {
        return ptbDiscount;
    }

    public void setPtbDiscount(double ptbDiscount) {
        this.ptbDiscount = ptbDiscount;
    }

    public CardBean getCard() {
        return card;
    }

    public void setCard(CardBean card) {
        this.card = card;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public double getCardDiscount() {
        return cardDiscount;
    }

    public void setCardDiscount(double cardDiscount) {
        this.cardDiscount = cardDiscount;
    }
}
