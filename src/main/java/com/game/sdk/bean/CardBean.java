package com.game.sdk.bean;

/**
 * One coupon of the account, as the pay info answer lists it. type "1" is a top-up coupon and
 * "3" a discount whose money is a multiplier (0.8 = 8折); any other type is a fixed amount off.
 * threshold is the order amount from which the coupon may be used (0 = no minimum).
 */
public class CardBean {
    private String id;
    private String type;
    private double money;
    private int threshold;
    private String desc;
    private String end_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
