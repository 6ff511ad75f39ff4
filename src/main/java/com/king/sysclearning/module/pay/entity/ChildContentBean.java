/*
 * Holds one purchase-history order as five display strings. The setters fill them, and
 * PurchaseHistoryAdapter puts each getter's value into one TextView of the order row.
 */
package com.king.sysclearning.module.pay.entity;

/**
 * One order row of the purchase history: date, course title, valid period, months bought and
 * amount, all as shown.
 */
public class ChildContentBean {
    private String date;
    private String title;
    /**
     * Shown in the row's tv_time view.
     */
    private String time_quantum;
    /**
     * Shown in the row's tv_deadline view.
     */
    private String deadline;
    private String money;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime_quantum() {
        return time_quantum;
    }

    public void setTime_quantum(String time_quantum) {
        this.time_quantum = time_quantum;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
